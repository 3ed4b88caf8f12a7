/*
 * Turns a module's patch into optimized dex files on disk. It opens the module's origin APK and
 * the patch zip, then chooses a path. The usual path extracts only the patch's dex entries under
 * numbered names. On ART, for a module marked for merging, the patch dex files and the origin
 * APK's classes entries are packed together into one jar instead. Either way the output goes to
 * DexOptimizer, and the worker polls for the optimized files and checks their format. It then
 * records file names and MD5s in the workspace's ModuleInfo under a file lock, and finally flags
 * the module as prepared in the shared PatchInfo.
 */
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPElfFile;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Holds no state of its own. prepareDexFiles is the only public method, and every private method
 * and constant serves that one call.
 */
public class DexWorker {

    /**
     * Tags stored in DexInfo.type and used only in log lines, so the logs show whether an entry
     * came from the origin APK or from the patch.
     */
    private static final int TYPE_BASE = 0;
    private static final int TYPE_PATCH = 1;
    /**
     * Matched with startsWith, so any origin APK entry whose name begins with these letters counts
     * as a dex, for example classes.dex or classes2.dex.
     */
    private static final String ZIP_ENTRY_NAME_PREFIX = "classes";

    /**
     * prepare module dex files.
     *
     * @param context   the android Context
     * @param patchInfo the DexPatch PatchInfo
     * @param module    the module name
     * @return true if the dex files of the module were prepared
     */
    public static boolean prepareDexFiles(Context context, PatchInfo patchInfo, String module) {
        // Both zips are declared outside the try blocks so that the final finally can close
        // whichever ones were opened.
        ZipFile originApkZip = null;
        ZipFile patchZip = null;


        // Everything below is written under this per-module workspace: the info file, its lock
        // file, the dex dir and the oat dir.
        String workDirPath = patchInfo.getModuleWorkspacePath(module);
        if (TextUtils.isEmpty(workDirPath)) {
            DPLogger.e(TAG, "prepareDexFiles: got workspacePath empty");
            return false;
        }
        File workDir = new File(workDirPath);
        if (!workDir.exists()) {
            if (!workDir.mkdirs()) {
                DPLogger.e(TAG, "prepareDexFiles: mkdir for workDir failed");
                return false;
            }
        }

        //if module is not in base APK, use its origin original APK
        int originCLType = patchInfo.getModuleCLType(module);
        String originApkFilePath = null;
        String originApkMd5 = null;
        // The origin APK depends on the module's class loader type. For any type other than
        // CL_TYPE_SYSTEM, the path comes from the DexPatch context. For CL_TYPE_SYSTEM it is the
        // app's own installed APK. Both branches give up on an empty path or on any throwable.
        if (originCLType != DexPatchContext.CL_TYPE_SYSTEM) {
            try {
                originApkFilePath = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(module);
                if (!TextUtils.isEmpty(originApkFilePath)) {
                    // The MD5 is taken before the zip is opened and is later written into
                    // ModuleInfo.originApkMd5, next to the path.
                    originApkMd5 = DPFileUtil.getMD5(new File(originApkFilePath));
                    originApkZip = new ZipFile(originApkFilePath);
                } else {
                    DPLogger.w(TAG, "prepareDexFiles: originApkFilePath == null!!!!");
                    return false;
                }
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(TAG, throwable, "prepareDexFiles: get apk zip failed");
                return false;
            }
        } else {
            //module in baseAPK or use origin base APK
            try {
                // sourceDir is the path of the installed base APK, so the dex entries of a module
                // that lives in the base APK are read from there.
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    originApkFilePath = applicationInfo.sourceDir;
                    if (!TextUtils.isEmpty(originApkFilePath)) {
                        originApkMd5 = DPFileUtil.getMD5(new File(originApkFilePath));
                        originApkZip = new ZipFile(originApkFilePath);
                    } else {
                        DPLogger.w(TAG, "prepareDexFiles: originApkFilePath == null!!!!");
                        return false;
                    }
                } else {
                    DPLogger.w(TAG, "prepareDexFiles: applicationInfo == null!!!!");
                    return false;
                }
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(TAG, throwable, "prepareDexFiles: get apk zip failed");
                return false;
            }
        }

        //patch zip
        try {
            patchZip = new ZipFile(patchInfo.getFile().getAbsolutePath());
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(TAG, throwable, "prepareDexFiles: get patch zip failed");
            // The outer try/finally has not been entered yet, so the origin zip is closed here by
            // hand to avoid leaking it on this early return.
            DPFileUtil.closeZip(originApkZip);
            return false;
        }

        try {
            //load extract List
            File infoFile = DPFileUtil.getPatchInfoFile(workDirPath);
            File lockFile = DPFileUtil.getPatchInfoLockFile(workDirPath);
            // Reads the existing module record while holding the lock file. If nothing usable
            // comes back, it starts from an empty ModuleInfo, so a first run or an unreadable file
            // behaves the same.
            ModuleInfo moduleInfo = ModuleInfo.readAndCheckPropertyWithLock(infoFile, lockFile);
            if (moduleInfo == null) {
                moduleInfo = new ModuleInfo();
            }
            // The device fingerprint, the runtime environment and the origin APK's identity are
            // stamped into the record each time, before either branch runs.
            moduleInfo.fingerPrint = Build.FINGERPRINT;
            moduleInfo.runtimeEnv = DPSystemUtil.getRuntimeEnv();
            moduleInfo.originApk = originApkFilePath;
            moduleInfo.originApkMd5 = originApkMd5;

            //on ART a module that uses merge gets its patch and origin dex files merged into one jar
            if (!(DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(module))) {
                List<DexInfo> dexInfoList = new ArrayList<>();
                //load extractList
                boolean loadResult = loadDexInfoList(originApkZip, patchZip, patchInfo, module, context, dexInfoList, false);
                if (!loadResult) {
                    DPLogger.e(TAG, "prepareDexFiles: load dexInfoList failed");
                    return false;
                }

                // Sorting uses DexInfo's own ordering. After the sort, each entry's position alone
                // decides its file name.
                Collections.sort(dexInfoList);

                for (int i = 0; i < dexInfoList.size(); i++) {
                    DexInfo info = dexInfoList.get(i);
                    // Position 0 becomes classes.dex, position 1 becomes classes2.dex and position
                    // 2 becomes classes3.dex. This matches the naming the loader expects for
                    // multiple dex files.
                    info.newEntryName = getDexFileName(i, ".dex");
                }

                /**
                 *  extract all dex files in apk
                 */
                File dexDir = new File(DPFileUtil.getDexDirPath(workDirPath));
                if (!dexDir.exists()) {
                    boolean mkdirsResult = dexDir.mkdirs();
                    if (!mkdirsResult) {
                        DPLogger.e(TAG, "prepareDexFiles: make dex dir failed");
                        return false;
                    }
                }

                boolean extractRes = false;
                try {
                    // Extraction throws IOException straight out of its retry loop. Here that is
                    // turned into a false result, so the finally still closes both zips.
                    extractRes = extractDexFiles(dexInfoList, dexDir);
                } catch (IOException e) {
                    DPLogger.printStackTrace(TAG, e, "prepareDexFiles: extract error");
                    return false;
                }
                if (!extractRes) {
                    DPLogger.e(TAG, "prepareDexFiles: extract failed");
                    return false;
                }

                // The on-disk paths are rebuilt from the newEntryName values, in the same sorted
                // order, so dexInfoFiles and optimizedFiles line up index by index.
                List<File> dexInfoFiles = new ArrayList<>();
                for (DexInfo info : dexInfoList) {
                    dexInfoFiles.add(new File(dexDir, info.newEntryName));
                }

                //prepare oatDir
                String oatDirPath = DPFileUtil.getODexDirPath(workDirPath);
                File oatDir = new File(oatDirPath);
                if (!oatDir.exists()) {
                    // The mkdirs result is not checked here. A missing oat dir only shows up
                    // later, when the optimized files never appear.
                    oatDir.mkdirs();
                }

                //to contain the optimized file list
                ArrayList<File> optimizedFiles = new ArrayList<>();
                for (DexInfo info : dexInfoList) {
                    // Each expected output path is derived from its dex file and the oat dir
                    // before optimizing, so the wait step knows which files to poll for.
                    String optimizedPath = DPFileUtil.getOptimizedPathFor(new File(dexDir, info.newEntryName), oatDir);
                    optimizedFiles.add(new File(optimizedPath));
                }

                //optimize the dex files
                boolean optimizeResult = DexOptimizer.optimizeAll(context, dexInfoFiles, oatDir, null);
                if (!optimizeResult) {
                    DPLogger.e(TAG, "prepareDexFiles: optdex failed");
                    return false;
                }

                // rawDexCount is 1 here, so the poll budget is 30 steps per optimized file. For
                // example, 3 files give 90 steps, and 5 files give 150, which is capped to 120.
                if (!waitAndCheckDexOptFiles(optimizedFiles, 1)) {
                    return false;
                }

                //save to status
                List<String> dexFiles = new ArrayList<>();
                List<String> dexFilesMd5 = new ArrayList<>();
                List<String> oatFiles = new ArrayList<>();
                List<String> oatFilesMd5 = new ArrayList<>();

                // The dex MD5s are stored in the same order as the names. The + "" makes the
                // result a String.
                for (File dexFile : dexInfoFiles) {
                    dexFiles.add(dexFile.getName());
                    dexFilesMd5.add(DPFileUtil.getMD5(dexFile) + "");
                }

                for (File oatFile : optimizedFiles) {
                    oatFiles.add(oatFile.getName());
                    oatFilesMd5.add(DPFileUtil.getMD5(oatFile) + "");
                }

                moduleInfo.dexFiles = dexFiles.toArray(new String[dexFiles.size()]);
                moduleInfo.dexFilesMd5 = dexFilesMd5.toArray(new String[dexFilesMd5.size()]);
                moduleInfo.oatFiles = oatFiles.toArray(new String[oatFiles.size()]);

                // The info file is rewritten only after every dex file has been extracted and has
                // optimized output. A failed write makes the whole preparation fail.
                boolean writeResult = ModuleInfo.rewriteModuleInfoFileWithLock(infoFile, moduleInfo, lockFile);
                if (!writeResult) {
                    return false;
                }
            } else {
                List<DexInfo> dexInfoList = new ArrayList<>();
                //load extractList
                boolean loadResult = loadDexInfoList(originApkZip, patchZip, patchInfo, module, context, dexInfoList, true);
                if (!loadResult) {
                    DPLogger.e(TAG, "prepareDexFiles: load dexInfoList failed");
                    return false;
                }

                Collections.sort(dexInfoList);

                for (int i = 0; i < dexInfoList.size(); i++) {
                    DexInfo info = dexInfoList.get(i);
                    info.newEntryName = getDexFileName(i, ".dex");
                }

                /**
                 *  extract all dex files in apk
                 */
                File dexDir = new File(DPFileUtil.getDexDirPath(workDirPath));
                if (!dexDir.exists()) {
                    boolean mkdirsResult = dexDir.mkdirs();
                    if (!mkdirsResult) {
                        DPLogger.e(TAG, "prepareDexFiles: make dex dir failed");
                        return false;
                    }
                }

                // The merge path always produces this one jar in the dex dir. Its name is what
                // ModuleInfo.dexFiles[0] is compared against.
                File mergeJarFile = new File(dexDir, "dexpatch_merged.jar");

                /**
                 * (1) if the jar result is containined and its md5 is the same, do not need refactor again.
                 */
                boolean mergeResult = false;
                boolean mergeVaild = false;
                // The existing jar is reused only when all of these hold: the record lists it as
                // its first dex file, the file exists, the recorded MD5 is well formed, and that
                // MD5 equals the file's current MD5. Any other case rebuilds the jar.
                if (moduleInfo.dexFiles != null && moduleInfo.dexFilesMd5 != null && moduleInfo.dexFiles.length > 0 &&
                        moduleInfo.dexFilesMd5.length > 0 && mergeJarFile.exists() && mergeJarFile.getName().equals(moduleInfo.dexFiles[0])) {
                    String mergeJarMd5ByJson = moduleInfo.dexFilesMd5[0];
                    String mergeJarMd5 = DPFileUtil.getMD5(mergeJarFile);
                    if (DPFileUtil.checkIfMd5Valid(mergeJarMd5ByJson) && mergeJarMd5ByJson.equals(mergeJarMd5)) {
                        mergeVaild = true;
                    }
                }

                if (!mergeVaild) {
                    try {
                        // Any throwable from merging is logged and left as mergeResult == false,
                        // so it ends in the same false return as an invalid jar.
                        mergeResult = mergeDexToJar(dexInfoList, mergeJarFile);
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "prepareDexFiles: extract error");
                    }

                    if (!mergeResult) {
                        DPLogger.e(TAG, "prepareDexFiles: extract failed");
                        return false;
                    }

                    //change to readonly
                    DPFileUtil.setDexFileReadOnly(context, mergeJarFile);


                    //save to status
                    List<String> dexFiles = new ArrayList<>();
                    List<String> dexFilesMd5 = new ArrayList<>();

                    dexFiles.add(mergeJarFile.getName());
                    dexFilesMd5.add(DPFileUtil.getMD5(mergeJarFile) + "");

                    // The record now lists exactly one dex file, the jar, with its MD5.
                    moduleInfo.dexFiles = new String[]{dexFiles.get(0)};
                    moduleInfo.dexFilesMd5 = new String[]{dexFilesMd5.get(0)};
                }
                // oatFiles is cleared and the record written before optimizing. Until the final
                // write below, the record names no optimized output for the new jar.
                moduleInfo.oatFiles = null;
                ModuleInfo.rewriteModuleInfoFileWithLock(infoFile, moduleInfo, lockFile);

                List<File> dexInfoFiles = new ArrayList<>();
                dexInfoFiles.add(mergeJarFile);

                //prepare oatDir
                String oatDirPath = DPFileUtil.getODexDirPath(workDirPath);
                File oatDir = new File(oatDirPath);
                if (!oatDir.exists()) {
                    oatDir.mkdirs();
                }

                //to contain the optimized file list
                ArrayList<File> optimizedFiles = new ArrayList<>();
                // There is one expected optimized file, derived from the jar path in the same way
                // as in the non-merge branch.
                String optimizedPath = DPFileUtil.getOptimizedPathFor(mergeJarFile, oatDir);
                optimizedFiles.add(new File(optimizedPath));

                //optimize the merged jar
                boolean optimizeResult = DexOptimizer.optimizeAll(context, dexInfoFiles, oatDir, null);
                if (!optimizeResult) {
                    DPLogger.e(TAG, "prepareDexFiles: optdex failed");
                    return false;
                }

                // Here one optimized file stands for all the merged dex files, so rawDexCount is
                // the entry count. For example, 3 merged entries give 1 × 30 × 3 = 90 steps, and 5
                // entries give 150, which is capped to 120.
                if (!waitAndCheckDexOptFiles(optimizedFiles, dexInfoList.size())) {
                    return false;
                }

                //save to status
                List<String> oatFiles = new ArrayList<>();

                for (File oatFile : optimizedFiles) {
                    oatFiles.add(oatFile.getName());
                }

                // Only the name of the optimized file is stored in the merge path, not its MD5.
                moduleInfo.oatFiles = new String[]{oatFiles.get(0)};

                boolean writeResult = ModuleInfo.rewriteModuleInfoFileWithLock(infoFile, moduleInfo, lockFile);
                if (!writeResult) {
                    return false;
                }
            }
            // The prepared flag is set only after the record has been written. The update is
            // serialized with any other code that synchronizes on PATCH_PROCESS_LOCK.
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfo.setModulePrepared(module, true);
            }
            return true;
        } finally {
            // This runs on every return inside the outer try, successful or not, so both zips are
            // always closed once the patch zip has been opened.
            DPFileUtil.closeZip(originApkZip);
            DPFileUtil.closeZip(patchZip);
        }
    }


    /**
     * fill the extractList param
     *
     * @param patchInfo   dexPatch attached to apk
     * @param module      dex patch is for which module?
     * @param context     Context, attached to apk
     * @param extractList list to be fill with dex extract info
     */
    private static boolean loadDexInfoList(ZipFile originApkZip, ZipFile patchZip, PatchInfo patchInfo, String module, Context context, List<DexInfo> extractList, boolean useMerge) {
        // A null patchInfo or context returns false before anything is added, so the caller's list
        // stays empty.
        if (patchInfo == null || context == null) {
            DPLogger.e(TAG, "loadDexInfoList: load dexInfoList, params empty");
            return false;
        }

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                DPLogger.w(TAG, "loadDexInfoList: applicationInfo == null!!!!");
                return false;
            }

            //first load patch classes.dex
            List<String> dexNames = patchInfo.getModulePatchNames(module);
            for (String fileName : dexNames) {
                DexInfo item = new DexInfo();
                item.type = TYPE_PATCH;
                item.zipFile = patchZip;
                // Inside the patch zip, each patch dex sits at "<name>/classes.dex". getEntry is
                // looked up once here and reused when copying.
                item.entryName = fileName + "/classes.dex";
                item.zipEntry = item.zipFile.getEntry(item.entryName);
                extractList.add(item);
            }

            //then load origin classes*.dex when merging
            if (useMerge) {
                // Only the merge path scans the origin APK and adds its dex entries next to the
                // patch entries.
                Enumeration<? extends ZipEntry> entries = originApkZip.entries();
                ZipEntry zipEntry;
                while (entries.hasMoreElements()) {
                    zipEntry = entries.nextElement();
                    String zipEntryName = zipEntry.getName();

                    // Entries that fail DPFileUtil's path check are skipped before the name is
                    // looked at.
                    if (!DPFileUtil.zipPathSecurityCheck(zipEntryName)) {
                        continue;
                    }

                    // The match is a plain prefix test, so names are picked up only if they start
                    // with "classes".
                    if (zipEntryName.startsWith(ZIP_ENTRY_NAME_PREFIX)) {
                        DexInfo info = new DexInfo();
                        info.type = TYPE_BASE;
                        info.zipFile = originApkZip;
                        info.entryName = zipEntry.getName();
                        info.zipEntry = zipEntry;
                        extractList.add(info);
                    }
                }
            }
            return true;
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(TAG, throwable, "loadDexInfoList: extract failed");
        }
        return false;
    }

    /**
     * to merge DexInfo item from zipfile to File
     */
    private static boolean mergeDexToJar(List<DexInfo> extractList, File output) throws IOException {
        // The method allows two attempts. An IOException thrown during an attempt leaves the
        // method at once, so only an output that fails the legality check leads to a second
        // attempt.
        int retry = 2;
        boolean isExtractionSuccessful = false;
        while (retry > 0 && !isExtractionSuccessful) {
            retry--;

            DPLogger.i(TAG, "extract: try Extract to " + output.getPath());
            ZipOutputStream zipOutputStream = null;
            try {
                // Opening a FileOutputStream truncates any earlier jar, so each attempt starts
                // from an empty file.
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
                for (DexInfo dexInfo : extractList) {
                    DPLogger.i(TAG, "extract: try Extracting " + dexInfo.type + " " + dexInfo.entryName);
                    BufferedInputStream inputStream = null;
                    try {
                        inputStream = new BufferedInputStream(dexInfo.zipFile.getInputStream(dexInfo.zipEntry));
                        byte[] buffer = new byte[16 * 1024];

                        // Each source dex is stored under its numbered newEntryName rather than
                        // its original path, so the jar's own entries read classes.dex,
                        // classes2.dex and so on.
                        zipOutputStream.putNextEntry(new ZipEntry(dexInfo.newEntryName));
                        int readDataLen = inputStream.read(buffer);
                        while (readDataLen != -1) {
                            zipOutputStream.write(buffer, 0, readDataLen);
                            readDataLen = inputStream.read(buffer);
                        }
                        zipOutputStream.closeEntry();
                    } finally {
                        DPFileUtil.closeQuietly(inputStream);
                    }
                }
            } finally {
                DPFileUtil.closeQuietly(zipOutputStream);
            }

            // check if extraction is successful.
            isExtractionSuccessful = DPFileUtil.isLegalFile(output);
            DPLogger.i(TAG, "extract: isExtractionSuccessful: " + isExtractionSuccessful);
            if (!isExtractionSuccessful) {
                //just delete the merged file
                if (!output.delete() || output.exists()) {
                    DPLogger.e(TAG, "extract: Failed to delete corrupted merge result " + output.getPath());
                }
            }
        }
        return isExtractionSuccessful;
    }

    /**
     * to extract patch dex files to output dir
     */
    private static boolean extractDexFiles(List<DexInfo> extractList, File outputDir) throws IOException {
        // This follows the same two-attempt scheme as mergeDexToJar, but each dex entry is written
        // to its own file in outputDir.
        int retry = 2;
        boolean isExtractionSuccessful = false;
        while (retry > 0 && !isExtractionSuccessful) {
            retry--;

            DPLogger.i(TAG, "extract: try Extract to " + outputDir.getPath());

            for (DexInfo dexInfo : extractList) {
                DPLogger.i(TAG, "extract: try Extracting " + dexInfo.type + " " + dexInfo.entryName);
                BufferedInputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    inputStream = new BufferedInputStream(dexInfo.zipFile.getInputStream(dexInfo.zipEntry));
                    // Output files are named by newEntryName. A file left from an earlier run with
                    // the same name is overwritten.
                    outputStream = new FileOutputStream(new File(outputDir, dexInfo.newEntryName));
                    byte[] buffer = new byte[16 * 1024];
                    int readDataLen = inputStream.read(buffer);
                    while (readDataLen > 0) {
                        outputStream.write(buffer, 0, readDataLen);
                        readDataLen = inputStream.read(buffer);
                    }
                } finally {
                    DPFileUtil.closeQuietly(inputStream);
                    DPFileUtil.closeQuietly(outputStream);
                }
            }

            //check if extraction is successful.
            isExtractionSuccessful = true;
            // isLegalFile comes first in the expression, so it is evaluated for every file rather
            // than stopping at the first bad one. The flag ends true only if all files pass.
            for (DexInfo dexInfo : extractList) {
                isExtractionSuccessful = DPFileUtil.isLegalFile(new File(outputDir, dexInfo.newEntryName))
                        && isExtractionSuccessful;
            }
            DPLogger.i(TAG, "extract: isExtractionSuccessful: " + isExtractionSuccessful);

            if (!isExtractionSuccessful) {
                // On failure the whole output directory is deleted, including the files that were
                // fine, before any retry.
                if (!DPFileUtil.deleteDir(outputDir)) {
                    DPLogger.e(TAG, "extract: Failed to delete corrupted extract results in " + outputDir.getPath());
                }
            }
        }
        return isExtractionSuccessful;
    }

    /**
     * find dex class name by index
     */
    private static String getDexFileName(int index, String extension) {
        //first dex file name is classes.dex, then classes2.dex classes3.dex..
        return "classes" + (index == 0 ? "" : String.valueOf(index + 1)) + extension;
    }


    /**
     * 300000 ms divided by the 10000 ms step gives 30 poll steps per file in the wait-budget
     * formula.
     */
    private static final int MAX_WAIT_OAT_TIME = 5 * 60000; // 5min per dex
    private static final int WAIT_STEP_MILLIS = 10 * 1000;// 10s
    /**
     * This caps the poll steps at 120, so the wait lasts at most 120 × 10 s, which is 20 minutes.
     */
    private static final int ALLOW_NOT_EXIST_WAIT_TIME_LIMIT = 120; // at most 120 wait steps

    /**
     * make sure optimize files exist
     *
     * @param dexOptDexInfoFiles optimized dex files
     * @param rawDexCount        count of dex files before optimize
     * @return if all optimize success return true, else return false
     */
    private static boolean waitAndCheckDexOptFiles(ArrayList<File> dexOptDexInfoFiles, int rawDexCount) {
        // With nothing to wait for, it reports success at once.
        if (dexOptDexInfoFiles.isEmpty()) {
            return true;
        }
        // The budget is the file count × 30 × rawDexCount, then capped at 120 below.
        int finalWaitTimes = dexOptDexInfoFiles.size() * (MAX_WAIT_OAT_TIME / WAIT_STEP_MILLIS) * rawDexCount;
        if (finalWaitTimes > ALLOW_NOT_EXIST_WAIT_TIME_LIMIT) {
            finalWaitTimes = ALLOW_NOT_EXIST_WAIT_TIME_LIMIT;
        }
        DPLogger.i(TAG, String.format(Locale.getDefault(), "waitAndCheckDexOptFile: raw dex count: %d, dex opt dex count: %d, final wait times: %d",
                dexOptDexInfoFiles.size(), dexOptDexInfoFiles.size(), finalWaitTimes));
        // wait the parallel dex optimizer process exits which check oat file period.
        int waitTimes = 0;
        // The loop always runs the full budget. It sleeps only while some file is not ready, so
        // once every file is ready the remaining steps just re-check without sleeping.
        while (waitTimes < finalWaitTimes) {
            boolean allDexOptSuccess = checkAllDexOptFiles(dexOptDexInfoFiles, ++waitTimes);
            if (!allDexOptSuccess) {
                try {
                    Thread.sleep(WAIT_STEP_MILLIS);
                } catch (InterruptedException e) {
                    DPLogger.e(TAG, "waitAndCheckDexOptFile: thread sleep InterruptedException e:" + e);
                }
            }
        }
        List<File> notExistFiles = new ArrayList<>();
        for (File file : dexOptDexInfoFiles) {
            DPLogger.i(TAG, String.format(Locale.getDefault(), "waitAndCheckDexOptFile: check dex optimizer file exist: %s, size %d", file.getPath(), file.length()));
            // After polling, a file that is still illegal fails the check unless DPFileUtil
            // accepts it anyway.
            if (!DPFileUtil.isLegalFile(file)) {
                if (!DPFileUtil.shouldAcceptEvenIfIllegal(file)) {
                    DPLogger.e(TAG, String.format(Locale.getDefault(), "waitAndCheckDexOptFile: final parallel dex optimizer file %s is not exist, return false", file.getName()));
                    notExistFiles.add(file);
                }
            }
        }
        //check exist first.
        if (!notExistFiles.isEmpty()) {
            DPLogger.e(TAG, "waitAndCheckDexOptFile: check exist failed");
            return false;
        }
        Throwable caughtThrowable = null;
        // The format pass runs only after every file has passed the existence check. Files that
        // are accepted even if illegal skip it.
        for (File file : dexOptDexInfoFiles) {
            if (!DPFileUtil.shouldAcceptEvenIfIllegal(file)) {
                DPLogger.i(TAG, String.format(Locale.getDefault(), "waitAndCheckDexOptFile: check dex optimizer file format: %s, size %d", file.getName(), file.length()));
                // Only files for which getFileTypeByMagic returns 1 are parsed as DPElfFile. An
                // IOException while reading the magic is ignored, and that file passes.
                try {
                    // only ELF files are parsed
                    if (DPElfFile.getFileTypeByMagic(file) == 1) {
                        DPElfFile elfFile = null;
                        try {
                            elfFile = new DPElfFile(file);
                        } catch (Throwable throwable) {
                            // If several files fail to parse, only the last throwable is kept, and
                            // it becomes the cause of the reported exception.
                            caughtThrowable = throwable;
                            DPLogger.e(TAG, String.format(Locale.getDefault(), "waitAndCheckDexOptFile: final parallel dex optimizer file %s is not elf format, return false", file.getName()));
                            notExistFiles.add(file);
                        } finally {
                            DPFileUtil.closeQuietly(elfFile);
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }
        // The DPException is only logged through printStackTrace and never thrown. The caller just
        // sees false.
        boolean allFilesReady = notExistFiles.isEmpty();
        if (!allFilesReady) {
            DPException dpException;
            // The exception carries a cause only when a parse failure happened.
            if (caughtThrowable == null) {
                dpException = new DPException("CHECK_DEX_OAT_FORMAT_FAIL");
            } else {
                dpException = new DPException("CHECK_DEX_OAT_FORMAT_FAIL", caughtThrowable);
            }
            DPLogger.printStackTrace(TAG, dpException, "waitAndCheckDexOptFile: failed");
            return false;
        }
        return true;
    }

    /**
     * This is a single poll step. waitTimes is used only in the log message.
     */
    private static boolean checkAllDexOptFiles(ArrayList<File> dexOptDexInfoFiles, int waitTimes) {
        //check exist first.
        for (File file : dexOptDexInfoFiles) {
            // It returns false at the first file that is neither legal nor accepted anyway, so the
            // remaining files are not checked in that step.
            if (!DPFileUtil.isLegalFile(file) && !DPFileUtil.shouldAcceptEvenIfIllegal(file)) {
                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkAllDexOptFile: parallel dex optimizer file %s is not exist, just wait %d times", file.getName(), waitTimes));
                return false;
            }
        }
        return true;
    }

    /**
     * Log tag shared by every DPLogger call in this class.
     */
    private static final String TAG = "DexP.DexWorker";
}
