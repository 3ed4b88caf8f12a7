/*
 * Describes a module's loadable dex workspace: dex file names and their MD5s, oat file names, the
 * source APK and its MD5, a device fingerprint and a runtime description. It persists this as a
 * Java properties file. Callers go through the two public static methods, which hold a DPFileLock
 * on a separate lock file while they call loadModuleInfo or saveModuleInfo. Each list field is
 * stored as one string joined with SPLIT and split back apart on load. Saving writes the file,
 * reads it back and compares the two with equals, so equals decides what counts as a successful
 * save.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPFileLock;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * module信息文件，记录装载dex的必要信息
 */
public class ModuleInfo {
    private final static String TAG = "DexP.ModuleInfo";

    public final static String MD5_SUFFIX = "_md5";

    /**
     * Each list is persisted as one property joined by SPLIT; a null list is written as an empty
     * value and loads back as null.
     */
    public String[] dexFiles;
    public String[] dexFilesMd5;
    public String[] oatFiles;
    /**
     * Scalar fields are persisted as "" + value, so a null here is stored as the text "null".
     */
    public String originApk;
    public String originApkMd5;
    /**
     * saveModuleInfo fills this with Build.FINGERPRINT when it is null or nil.
     */
    public String fingerPrint;
    /**
     * <pre>
     * 本地runtime信息
     * </pre>
     */
    public String runtimeEnv;
    /**
     * Property keys in the file; the MD5 entries append MD5_SUFFIX to DEX_FILES and ORIGIN_APK,
     * giving the keys dexFiles_md5 and oriApk_md5.
     */
    public final static String DEX_FILES = "dexFiles";
    public final static String OAT_FILES = "oatFiles";

    public final static String ORIGIN_APK = "oriApk";
    public final static String FINGER_PRINT = "print";
    public final static String RUNTIME_ENV = "runtime_env";

    /**
     * <pre>
     * 列表元素之间的分隔符
     * </pre>
     */
    public final static String SPLIT = "<split>";
    /**
     * Number of tries for both reading and writing; with 2, a failing read is repeated once and a
     * failing save is written twice before giving up.
     */
    public final static int MAX_EXTRACT_ATTEMPTS = 2;

    /**
     * Two infos match only when fingerprint, runtime env, origin APK and origin APK MD5 are all
     * non-empty and equal, so an info with any of them empty matches no other info, not even an
     * identical copy.
     */
    @Override
    public boolean equals(Object objIn) {

        if (!(objIn instanceof ModuleInfo)) {
            return false;
        }
        if (!(!TextUtils.isEmpty(fingerPrint) && !TextUtils.isEmpty(((ModuleInfo)objIn).fingerPrint) && fingerPrint.equals(((ModuleInfo)objIn).fingerPrint)
                && !TextUtils.isEmpty(runtimeEnv) && !TextUtils.isEmpty(((ModuleInfo)objIn).runtimeEnv) && runtimeEnv.equals(((ModuleInfo)objIn).runtimeEnv)
                && !TextUtils.isEmpty(originApk) && !TextUtils.isEmpty(((ModuleInfo)objIn).originApk) && originApk.equals(((ModuleInfo)objIn).originApk)
                && !TextUtils.isEmpty(originApkMd5) && !TextUtils.isEmpty(((ModuleInfo)objIn).originApkMd5) && originApkMd5.equals(((ModuleInfo)objIn).originApkMd5))) {
            return false;
        }

        // Because && binds tighter than ||, each list passes when both are null, or when both are
        // non-null, of equal non-zero length, and checkFileList accepts them; one null and one
        // non-null, or two empty arrays, fail.
        if (!((dexFiles == null && ((ModuleInfo)objIn).dexFiles == null)
                || (dexFiles != null && ((ModuleInfo)objIn).dexFiles != null && dexFiles.length == ((ModuleInfo)objIn).dexFiles.length && dexFiles.length > 0)
                && checkFileList(dexFiles, ((ModuleInfo)objIn).dexFiles))) {
            return false;
        }

        if (!((dexFilesMd5 == null && ((ModuleInfo)objIn).dexFilesMd5 == null)
                || (dexFilesMd5 != null && ((ModuleInfo)objIn).dexFilesMd5 != null && dexFilesMd5.length == ((ModuleInfo)objIn).dexFilesMd5.length && dexFilesMd5.length > 0)
                && checkFileList(dexFilesMd5, ((ModuleInfo)objIn).dexFilesMd5)) ) {
            return false;
        }

        if (!((oatFiles == null && ((ModuleInfo)objIn).oatFiles == null)
                || (oatFiles != null && ((ModuleInfo)objIn).oatFiles != null && oatFiles.length == ((ModuleInfo)objIn).oatFiles.length && oatFiles.length > 0)
                && checkFileList(oatFiles, ((ModuleInfo)objIn).oatFiles))) {
            return false;
        }

        return true;
    }

    /**
     * Relies on fileList2 being at least as long as fileList1, which equals checks before calling;
     * any empty element in fileList1 makes the lists unequal.
     */
    private static boolean checkFileList(String[] fileList1, String[] fileList2) {
        for (int idx = 0; idx < fileList1.length; ++idx) {
            if (!(!TextUtils.isEmpty(fileList1[idx]) && fileList1[idx].equals(fileList2[idx]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the arrays by reference without copying, so later changes by the caller show through.
     */
    public ModuleInfo(String[] dexFiles, String[] dexFilesMd5, String[] oatFiles, String originApk, String originApkMd5, String fingerPrint, String runtimeEnv) {
        this.dexFiles = dexFiles;
        this.dexFilesMd5 = dexFilesMd5;
        this.oatFiles = oatFiles;
        this.originApk = originApk;
        this.originApkMd5 = originApkMd5;
        this.fingerPrint = fingerPrint;
        this.runtimeEnv = runtimeEnv;
    }

    public ModuleInfo() {

    }

    /**
     * <pre>
     * 在文件锁下，防止其他进程修改
     * </pre>
     */
    public static ModuleInfo readAndCheckPropertyWithLock(final File moduleInfoFile,
                                                   final File lockFile) {

        // Returns null for a missing argument; otherwise it creates the lock's parent directory
        // and holds the lock only around loadModuleInfo, rethrowing any Throwable as DPException.
        // A null result also means both read attempts failed.
        if (moduleInfoFile == null || lockFile == null) {
            return null;
        }

        File lockParent = lockFile.getParentFile();
        if (!lockParent.exists()) {
            lockParent.mkdirs();
        }
        DPFileLock fl = null;
        ModuleInfo moduleInfo = null;
        try {
            fl = DPFileLock.getFileLock(lockFile);
            moduleInfo = loadModuleInfo(moduleInfoFile);
        } catch (Throwable t) {
            throw new DPException("readAndCheckPropertyWithLock: fail", t);
        } finally {
            // The lock is released even on failure; an error while releasing is only logged, so it
            // cannot replace the result or the original exception.
            if (fl != null) {
                try {
                    fl.close();
                } catch (Throwable t) {
                    DPLogger.printStackTrace(TAG, t, "readAndCheckPropertyWithLock: releaseInfoLock error");
                }
            }
        }
        return moduleInfo;
    }

    /**
     * <pre>
     * 在文件锁下，防止其他进程修改
     * </pre>
     */
    public static boolean rewriteModuleInfoFileWithLock(File moduleInfoFile, ModuleInfo moduleInfo,
                                                        File lockFile) {
        // Returns false for a missing argument; otherwise the result is saveModuleInfo's verified
        // outcome, and a Throwable from locking or saving is rethrown as DPException.
        if (moduleInfoFile == null || moduleInfo == null || lockFile == null) {
            return false;
        }
        File lockParent = lockFile.getParentFile();
        if (!lockParent.exists()) {
            lockParent.mkdirs();
        }
        DPFileLock fl = null;
        boolean ret = false;
        try {
            fl = DPFileLock.getFileLock(lockFile);
            ret = saveModuleInfo(moduleInfoFile, moduleInfo);
        } catch (Throwable t) {
            throw new DPException("rewriteModuleInfoFileWithLock: fail", t);
        } finally {
            if (fl != null) {
                try {
                    fl.close();
                } catch (Throwable t) {
                    DPLogger.printStackTrace(TAG, t, "rewriteModuleInfoFileWithLock: releaseInfoLock error");
                }
            }
        }
        return ret;
    }

    /**
     * Reads the file up to MAX_EXTRACT_ATTEMPTS times, retrying at once when opening or parsing
     * throws, as when the file does not exist; missing keys come back as null. Returns null only
     * when every attempt failed.
     */
    private static ModuleInfo loadModuleInfo(File moduleInfoFile) {

        boolean loaded = false;
        int attempts = 0;
        String dexes = null;
        String dexesMd5 = null;
        String oats = null;
        String oriApk = null;
        String oriApkMd5 = null;
        String fingerPrint = null;
        String runtimeEnv = null;
        while (attempts < MAX_EXTRACT_ATTEMPTS && !loaded) {
            loaded = false;
            attempts++;
            Properties properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(moduleInfoFile);
                properties.load(fis);
                dexes = properties.getProperty(DEX_FILES);
                dexesMd5 = properties.getProperty(DEX_FILES + MD5_SUFFIX);
                oats = properties.getProperty(OAT_FILES);
                oriApk = properties.getProperty(ORIGIN_APK);
                oriApkMd5 = properties.getProperty(ORIGIN_APK + MD5_SUFFIX);
                fingerPrint = properties.getProperty(FINGER_PRINT);
                runtimeEnv = properties.getProperty(RUNTIME_ENV);
                loaded = true;
            } catch (Throwable t) {
                DPLogger.w(TAG, "readAndCheckProperty: read property failed, e:" + t);
            } finally {
                DPFileUtil.closeQuietly(fis);
            }
        }
        if (loaded) {
            // An empty or absent list value becomes a null array; otherwise it is split on SPLIT,
            // e.g. "a.dex<split>b.dex" gives {"a.dex", "b.dex"}.
            String[] dexList = TextUtils.isEmpty(dexes) ? null : dexes.split(SPLIT);
            String[] dexMd5List = TextUtils.isEmpty(dexesMd5) ? null : dexesMd5.split(SPLIT);
            String[] oatList = TextUtils.isEmpty(oats) ? null : oats.split(SPLIT);
            return new ModuleInfo(dexList, dexMd5List, oatList, oriApk, oriApkMd5, fingerPrint, runtimeEnv);
        } else {
            return null;
        }
    }

    private static boolean saveModuleInfo(File moduleInfoFile, ModuleInfo moduleInfo) {
        if (moduleInfoFile == null || moduleInfo == null) {
            return false;
        }

        // Changes the caller's object, so the fingerprint that is written is also the one compared
        // after the read-back.
        if (DPSystemUtil.isNullOrNil(moduleInfo.fingerPrint)) {
            moduleInfo.fingerPrint = Build.FINGERPRINT;
        }

        DPLogger.i(TAG, "rewriteModuleInfoFile: file path=" + moduleInfoFile.getAbsolutePath() + " ModuleInfo=" + moduleInfo.toString());
        File moduleInfoParent = moduleInfoFile.getParentFile();
        if (!moduleInfoParent.exists()) {
            moduleInfoParent.mkdirs();
        }

        boolean check = false;
        int attempts = 0;

        // Each round writes the whole file afresh, reads it back with loadModuleInfo and compares
        // with equals; a write exception is only logged, so the read-back decides. A mismatch
        // deletes the file, so when the last round fails, no file is left and false is returned.
        while (attempts < MAX_EXTRACT_ATTEMPTS && !check) {
            attempts++;
            check = false;
            Properties newProperties = new Properties();
            newProperties.put(DEX_FILES, joinStrings(moduleInfo.dexFiles, SPLIT));
            newProperties.put(DEX_FILES + MD5_SUFFIX, joinStrings(moduleInfo.dexFilesMd5, SPLIT));
            newProperties.put(OAT_FILES, joinStrings(moduleInfo.oatFiles, SPLIT));
            // equals requires origin APK, its MD5 and the runtime env to be non-empty, so a save
            // with any of them null or empty never verifies, even though null is written here as
            // "null".
            newProperties.put(ORIGIN_APK, "" + moduleInfo.originApk);
            newProperties.put(ORIGIN_APK + MD5_SUFFIX, "" + moduleInfo.originApkMd5);

            newProperties.put(FINGER_PRINT, "" + moduleInfo.fingerPrint);
            newProperties.put(RUNTIME_ENV, "" + moduleInfo.runtimeEnv);

            FileOutputStream outputFile = null;
            try {
                // false truncates the old contents rather than appending.
                outputFile = new FileOutputStream(moduleInfoFile, false);
                newProperties.store(outputFile, "patch module workspace info");
            } catch (Throwable t) {
                DPLogger.w(TAG, "rewriteModuleInfoFile: write property failed, e:" + t);
            } finally {
                DPFileUtil.closeQuietly(outputFile);
            }
            ModuleInfo readInfo = loadModuleInfo(moduleInfoFile);
            check = readInfo != null && readInfo.equals(moduleInfo);
            if (!check) {
                moduleInfoFile.delete();
            }
        }

        return check;
    }

    /**
     * A null array gives "", which loadModuleInfo reads back as a null array. Empty items are not
     * written, but once something has been written a separator still precedes each later item, so
     * {"a", "", "b"} gives "a<split><split>b".
     */
    private static String joinStrings(String[] array, String separator) {
        if (null == array) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : array) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Joins each list with commas, and a null list appears as nothing; saveModuleInfo uses this
     * for its log line.
     */
    @Override
    public String toString() {
        StringBuilder sb1 = new StringBuilder();
        if (dexFiles != null) {
            for (String file : dexFiles) {
                if (sb1.length() > 0) {
                    sb1.append(",");
                }
                sb1.append(file);
            }
        }
        StringBuilder sb2 = new StringBuilder();
        if (dexFilesMd5 != null) {
            for (String md5 : dexFilesMd5) {
                if (sb2.length() > 0) {
                    sb2.append(",");
                }
                sb2.append(md5);
            }
        }
        StringBuilder sb3 = new StringBuilder();
        if (oatFiles != null) {
            for (String file : oatFiles) {
                if (sb3.length() > 0) {
                    sb3.append(",");
                }
                sb3.append(file);
            }
        }
        return "ModuleInfo{" +
                "dexFiles:" + sb1.toString() +
                "dexFilesMd5:" + sb2.toString() +
                ", oatFiles:" + sb3.toString() +
                ", originApk:" + this.originApk +
                ", originApkMd5:" + this.originApkMd5 +
                ", fingerPrint:" + this.fingerPrint +
                ", runtimeEnv:" + this.runtimeEnv +
                '}';
    }
}
