/*
 * Manages dex patches for one app process as a lazily created singleton. ensureInit checks the
 * patch directories and compares the stored app version with the current one. Then it either wipes
 * everything or rebuilds the in-memory set of PatchInfo from verified files, keeping only the
 * latest. addPatch verifies a patch, copies it into the patch file directory and starts its
 * preparation. loadModulePatch applies the latest usable patch to a module's class loader, and
 * cleanPatches removes patch files, workspace directories and tracked entries. The set is changed
 * only under ToolsUtil.PATCH_PROCESS_LOCK, and most public methods are also synchronized on the
 * manager. Callers are expected to run getInstance(context, debuggable), optionally setDPContext,
 * and then ensureInit; until then most calls return early.
 */
package com.alipay.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.patch.PatchInfo;
import com.alipay.dexpatch.patch.PatchInfoFactory;
import com.alipay.dexpatch.patch.PatchWorker;
import com.alipay.dexpatch.patch.SecurityChecker;
import com.alipay.dexpatch.util.DPCompat;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

public class DexPatchManager {
    private static final String TAG = "DexP.DexPatchManager";

    /**
     * Created once by the first getInstance(Context, boolean) call that has a non-null context,
     * and stays null before that.
     */
    private static DexPatchManager instance;
    private DexPatchContext dpContext;
    /**
     * Starts as true only when the constructor finds a non-null context and all three directories.
     * ensureInit, a failed patch deletion or a caller of setSupport can clear it, and once it is
     * false most public methods return early.
     */
    private boolean supported;
    /**
     * Copied from the DexPatchContext in setDPContext. It selects the read-only branch of
     * initLocalPatches and makes cleanPatches, trigPreparePatch and addPatch do nothing.
     */
    private boolean pureProcess;
    private Context context;
    private boolean debuggable;
    private String processName;
    /**
     * Set at the start of ensureInit before any check, so a failed or unsupported init is never
     * retried on this instance.
     */
    private boolean inited;
    /**
     * A ConcurrentSkipListSet ordered by PatchInfo's natural ordering, so entries that compare
     * equal count as one. Every change to it is made under ToolsUtil.PATCH_PROCESS_LOCK.
     */
    private final SortedSet<PatchInfo> patchInfos;
    /**
     * Filled by findLatestPatchInfo. Once non-null it is returned by every later lookup until it
     * is marked eliminated, after which lookups yield null. Nothing in this class resets it when
     * addPatch adds a newer patch.
     */
    private PatchInfo cachedLatestPatch;
    private File patchFileDir;
    private File patchWorkDir;
    private File patchBaseDir;

    /**
     * Only the first call with a non-null context builds the manager; later calls ignore their
     * arguments. With a null context and no instance yet, it returns null.
     */
    public synchronized static DexPatchManager getInstance(Context context, boolean debuggable) {
        if (instance == null && context != null) {
            instance = new DexPatchManager(context, debuggable);
        }
        return instance;
    }

    /**
     * Returns null until the two-argument overload has created the manager.
     */
    public synchronized static DexPatchManager getInstance() {
        return instance;
    }

    /**
     * The process name is read once here and later used by loadModulePatch to filter by process.
     * DefaultDexPatchContext stays in place until setDPContext replaces it.
     */
    private DexPatchManager(Context context, boolean debuggable) {
        this.inited = false;
        this.pureProcess = false;
        this.context = context;
        this.debuggable = debuggable;
        this.processName = DPSystemUtil.getProcessName();
        patchInfos = new ConcurrentSkipListSet<PatchInfo>();
        patchBaseDir = DPFileUtil.getPatchBaseDir(context);
        patchFileDir = DPFileUtil.getPatchFileDir(context);
        patchWorkDir = DPFileUtil.getPatchWorkspaceDir(context);
        dpContext = new DefaultDexPatchContext();
        boolean support = this.context != null && patchBaseDir != null && patchFileDir != null && patchWorkDir != null;
        this.setSupport(support);
    }

    /**
     * pureProcess is taken from the context at this moment, so this must run before ensureInit to
     * affect which init branch runs. Passing null stores null but keeps the previous pureProcess
     * value.
     */
    public void setDPContext(DexPatchContext dpContext) {
        this.dpContext = dpContext;
        if (dpContext != null) {
            pureProcess = dpContext.isPureProcess();
        }
    }

    public DexPatchContext getDPContext() {
        return this.dpContext;
    }

    public boolean isPureProcess() {
        return pureProcess;
    }

    public Context getContext() {
        return context;
    }

    public File getPatchWorkDir() {
        return patchWorkDir;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Sets a static logger implementation, so it applies to every DPLogger call in the process and
     * not only to this manager.
     */
    public void setDPLogger(DPLogger.DPLoggerImpl impl) {
        DPLogger.setDPLogImpl(impl);
    }

    /**
     * Sets a static monitor implementation that is shared process-wide, in the same way as
     * setDPLogger.
     */
    public void setDPMonitor(DPMonitor.DPMonitorImpl impl) {
        DPMonitor.setDPMonitorImpl(impl);
    }

    public void setSupport(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return this.supported;
    }

    /**
     * Runs at most once. It creates the directories, checks DPCompat, and then, depending on the
     * stored version, either rebuilds tracked patches via initLocalPatches or wipes all patches. A
     * DPException thrown by initLocalPatches is not caught here and reaches the caller, with
     * inited already true.
     */
    public synchronized void ensureInit() {
        if (inited) {
            DPLogger.w(TAG, "<init>: inited, just return.");
            return;
        }
        inited = true;
        if (!this.isSupported()) {
            DPLogger.w(TAG, "<init>: isSupported() false, just return.");
            return;
        }
        // mkdirs is tried only when the path is missing. A path that exists as a plain file falls
        // through to the isDirectory check below and disables support.
        if (!patchFileDir.exists() && !patchFileDir.mkdirs()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir create error.");
            setSupport(false);
            return;
        }
        if (!patchFileDir.isDirectory()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir is a file, delete result:" + patchBaseDir.delete());
            setSupport(false);
            return;
        }
        if (!patchWorkDir.exists() && !patchWorkDir.mkdirs()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir create error.");
            setSupport(false);
            return;
        }
        if (!patchWorkDir.isDirectory()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir is a file, delete result:" + patchBaseDir.delete());
            setSupport(false);
            return;
        }
        // Directory setup happens before this compatibility check, so the directories may exist
        // even when support ends up false.
        if (!DPCompat.isSupported()) {
            setSupport(false);
            DPLogger.i(TAG, "<init>: setSupport(false)");
            return;
        }
        String appVersion = DPSystemUtil.getAppVersion(this.context);
        SharedPreferences dpPreferences = DPFileUtil.getDPSharedPreferences(this.context);
        String preVersion = dpPreferences.getString("app_version", null);
        DPLogger.i(TAG, "<init>: DexPatchManager.init(ver=" + preVersion + ", appVersion=" + appVersion + ")");
        // A null stored version, meaning first run, or any version other than the current one
        // (compared ignoring case) takes the else branch. For example, stored "10.1.0" against
        // current "10.1.2" leads to a full wipe.
        if (preVersion != null && preVersion.equalsIgnoreCase(appVersion)) {
            try {
                // Only a non-pure process acts on the "cleanDexPatch" flag. The key is removed
                // after reading, so a true value triggers one cleanPatches(false, false) and a
                // false value is simply discarded.
                if (!isPureProcess()) {
                    SharedPreferences sgPreferences = DPFileUtil.getDynamicReleaseSGPreferences(this.context);
                    if (sgPreferences.contains("cleanDexPatch")) {
                        if (sgPreferences.getBoolean("cleanDexPatch", false)) {
                            cleanPatches(false, false);
                        }
                        sgPreferences.edit().remove("cleanDexPatch").apply();
                    }
                }
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "failed to cleanPatches");
            }

            // Runs even if the flag-driven clean threw, because that failure is only logged.
            initLocalPatches();
        } else if (!isPureProcess()) {
            boolean cleaned = true;
            try {
                // A full wipe deletes every patch file and workspace. It also clears the whole
                // preference file, including "app_version", which is why the version is written
                // again below.
                cleanPatches(true, true);
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "cleanPatches when " + "ensureInit failed.");
                setSupport(false);
                cleaned = false;
            }
            // The new version is stored only after a successful wipe, so a failed wipe is retried
            // on the next start because the versions still differ.
            if (cleaned) {
                dpPreferences.edit().putString("app_version", appVersion).apply();
            }
            try {
                SharedPreferences sgPreferences = DPFileUtil.getDynamicReleaseSGPreferences(this.context);
                // After a version change a pending flag is dropped without acting on it, since
                // everything was just wiped.
                if (sgPreferences.contains("cleanDexPatch")) {
                    sgPreferences.edit().remove("cleanDexPatch").apply();
                }
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "failed to cleanPatches");

            }
        }
    }

    /**
     * The pure-process branch only reads: it picks the latest verified patch and deletes nothing.
     * The non-pure branch finishes deletions recorded earlier, keeps only the latest valid patch,
     * deletes every other patch file and unneeded workspace, and asks the DexPatchContext to kill
     * processes that ran removed patches.
     */
    private void initLocalPatches() {
        if (isPureProcess()) {
            File[] patches = patchFileDir.listFiles();
            PatchInfo latestPatchInfo = null;
            // Paths recorded for deletion by the main process are skipped here, because those
            // files may still be on disk waiting to be removed.
            Set<String> deletedPatches = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            if (deletedPatches == null) {
                deletedPatches = new HashSet<String>();
            }
            if (patches != null && patches.length > 0) {
                SecurityChecker sc = ToolsUtil.getInstance().getSecurityChecker(context,
                        debuggable);
                List<PatchInfo> allPatches = new ArrayList<PatchInfo>();
                for (File patch : patches) {
                    // A file is loaded only when both the signature check and the fingerprint
                    // check pass. loadPatchInfo returns null for names that do not end in ".jar",
                    // so those are skipped too.
                    boolean checkSignature = sc.verifyApk(patch);
                    boolean fPrintChecker = sc.verifyFingerPrint(patch);
                    boolean deleted = deletedPatches.contains(patch.getAbsolutePath());
                    if (checkSignature && fPrintChecker && !deleted) {
                        try {
                            PatchInfo patchInfo = loadPatchInfo(patch);
                            if (patchInfo != null) {
                                allPatches.add(patchInfo);
                            }
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t, "initLocalPatchOnInit: init patchInfo got failure");
                        }
                    }
                }
                if (allPatches.size() > 0) {
                    // The sort is ascending by PatchInfo's ordering, so the last element is taken
                    // as the latest; the others are simply not tracked.
                    Collections.sort(allPatches);
                    latestPatchInfo = allPatches.remove(allPatches.size() - 1);
                }

                //只保留匹配当前应用版本的补丁
                if (latestPatchInfo != null &&
                        !latestPatchInfo.isTargetClientVersion(DPSystemUtil.getAppVersion(this.context))) {
                    latestPatchInfo = null;
                }
            }
            if (latestPatchInfo != null) {
                // Adding under the shared lock keeps this consistent with readers that iterate
                // patchInfos under the same lock.
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    this.patchInfos.add(latestPatchInfo);
                }
            }
        } else {
            // Step one finishes deletions recorded by an earlier failed cleanPatches or init. Each
            // PatchInfo is read before deleting, because the file is needed to parse it.
            Set<String> deletedPatches = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            List<PatchInfo> deletePatches = new ArrayList<PatchInfo>();
            if (deletedPatches != null && deletedPatches.size() > 0) {
                for (String path : deletedPatches) {
                    File patch = new File(path);
                    PatchInfo patchInfo = null;
                    try {
                        patchInfo = PatchInfoFactory.getPatchInfo(patch);
                    } catch (Throwable t) {
                        DPLogger.printStackTrace(TAG, t, "initLocalPatchOnInit: init to clean patchInfo got failure");
                    }
                    // Any failed deletion disables support and throws out of ensureInit, so the
                    // recorded list is kept for the next start.
                    if (!DPFileUtil.deleteDir(patch)) {
                        setSupport(false);
                        DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + path);
                        throw new DPException("initLocalPatchOnInit: failed to delete file=" + path);
                    } else {
                        // The fingerprint is removed only after the file is gone, so a file that
                        // survives still passes verifyFingerPrint.
                        ToolsUtil.getInstance().getSecurityChecker(context, debuggable).removeFingerPrint(patch);
                        if (patchInfo != null) {
                            deletePatches.add(patchInfo);
                        }
                    }
                }
                // Reached only when every recorded path was deleted, because any failure throws
                // before this line.
                ToolsUtil.getInstance().cleanPatchFilesToDelete(context);
            }
            //通知停止运行被删除补丁的进程
            triggerKillPureProcesses(deletePatches, true);
            deletePatches.clear();


            // These processes were recorded by cleanPatches with now=false. They are handed to the
            // DexPatchContext now and the record is cleared.
            List<String> proceesesToKill = ToolsUtil.getInstance().getPureProcessesToKill(context);
            if (proceesesToKill != null && proceesesToKill.size() > 0) {
                DexPatchManager.getInstance().getDPContext().triggerKillPureProcesses(proceesesToKill);

                ToolsUtil.getInstance().clearPureProcessesToKill(context);
            }

            //第二步,初始化补丁包,区分出,最后需要安装的补丁(仅是最后一个),以及其它需要被删除的补丁
            PatchInfo latestPatchInfo = null;
            // Every file is collected for deletion, whether or not it passes verification or
            // parses. For example, with a.jar (valid, older), b.jar (valid, newer) and c.txt,
            // b.jar is kept and a.jar and c.txt are deleted.
            File[] patches = patchFileDir.listFiles();
            List<File> allPatchFiles = new ArrayList<File>();
            if (patches != null && patches.length > 0) {
                SecurityChecker sc = ToolsUtil.getInstance().getSecurityChecker(context,
                        debuggable);
                List<PatchInfo> allPatchInfos = new ArrayList<PatchInfo>();
                for (File patch : patches) {
                    allPatchFiles.add(patch);
                    boolean checkSignature = sc.verifyApk(patch);
                    boolean fPrintChecker = sc.verifyFingerPrint(patch);
                    if (checkSignature && fPrintChecker) {
                        try {
                            PatchInfo patchInfo = loadPatchInfo(patch);
                            if (patchInfo != null) {
                                allPatchInfos.add(patchInfo);
                            }
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t, "initLocalPatchOnInit: init patchInfo got failure");
                        }
                    }
                }
                if (allPatchInfos.size() > 0) {
                    Collections.sort(allPatchInfos);
                    latestPatchInfo = allPatchInfos.remove(allPatchInfos.size() - 1);
                    // File.equals compares paths, so this removal works only if getFile returns
                    // the same path that listFiles produced.
                    allPatchFiles.remove(latestPatchInfo.getFile());
                }
                // A latest patch is dropped only when it names a target version that does not
                // match; an empty target version keeps it for any app version.
                if (latestPatchInfo != null && !TextUtils.isEmpty(latestPatchInfo.getTargetCVersion()) &&
                        !latestPatchInfo.isTargetClientVersion(DPSystemUtil.getAppVersion(this.context))) {
                    allPatchInfos.add(latestPatchInfo);
                    allPatchFiles.add(latestPatchInfo.getFile());
                    latestPatchInfo = null;
                }
                if (allPatchFiles.size() > 0) {
                    for (File patch : allPatchFiles) {
                        PatchInfo patchInfo = null;
                        try {
                            patchInfo = PatchInfoFactory.getPatchInfo(patch);
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t, "initLocalPatchOnInit: init to clean patchInfo got failure");
                        }

                        // Deletion happens one file at a time. The first failure disables support,
                        // records the whole allPatchFiles list (including files already deleted in
                        // this loop) and throws.
                        if (DPFileUtil.deleteDir(patch)) {
                            sc.removeFingerPrint(patch);
                            if (patchInfo != null) {
                                deletePatches.add(patchInfo);
                            }
                        } else {
                            setSupport(false);
                            DPLogger.i(TAG, "initLocalPatchOnInit: setSupport(false);");
                            DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + patch.getAbsolutePath());
                            ToolsUtil.getInstance().recordPatchFileToDelete(context, allPatchFiles);
                            throw new DPException("initLocalPatchOnInit: failed to delete file=" + patch.getAbsolutePath());
                        }
                    }
                }
            }
            // Processes running patches deleted in step two are asked to die right away.
            triggerKillPureProcesses(deletePatches, true);
            deletePatches.clear();

            //第三步,删除无用的补丁包工作目录
            List<String> needRemains = new ArrayList<String>();
            // Step three: the workspace of each module of the kept patch is listed as a path to
            // retain.
            if (latestPatchInfo != null) {

                Iterator<String> iterator = latestPatchInfo.getModuleNames().iterator();

                while (iterator.hasNext()) {
                    String module = iterator.next();
                    needRemains.add(latestPatchInfo.getModuleWorkspacePath(module));
                }
            }

            final List<File> unlistAllFiles = new ArrayList<File>();
            // Every other entry under patchWorkDir is collected here. The list is final so the
            // Runnable can capture it, and deletion runs on the file executor so init does not
            // wait; errors there are only logged.
            DPFileUtil.listAllFiles(patchWorkDir, unlistAllFiles, needRemains, false);
            if (unlistAllFiles.size() > 0) {
                ThreadUtil.getFileExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (File file : unlistAllFiles) {
                                DPFileUtil.deleteDir(file);
                            }
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t, "delete error");
                        }
                    }
                });
            }
            // The kept patch is added only after cleanup, so it is the only entry this branch adds
            // to the set.
            if (latestPatchInfo != null) {
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    this.patchInfos.add(latestPatchInfo);
                }
            }
        }
    }

    /**
     * Only names ending in ".jar" are parsed; any other file gives null. A parse failure is
     * wrapped in DPException, which the init loops catch and log before skipping that file.
     */
    private static PatchInfo loadPatchInfo(File patchFile) {
        DPLogger.i(TAG, "getPatchInfo: File=" + patchFile);
        if (patchFile.getName().endsWith(".jar")) {
            try {
                return PatchInfoFactory.getPatchInfo(patchFile);
            } catch (Throwable t) {
                throw new DPException("getPatchInfo: Failed, File=" + patchFile, t);
            }
        }
        return null;
    }

    /**
     * Performs the same checks as addPatch up to the duplicate test but copies nothing. It returns
     * true when a tracked patch has the same time, or when a file with the same name already
     * exists in patchFileDir.
     */
    public synchronized boolean hasPatchFile(String file) {
        DPLogger.i(TAG, "hasPatchFile: path=" + file);
        if (!inited) {
            DPLogger.w(TAG, "hasPatchFile:  not inited, just return.");
            return false;
        }

        if (!this.isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return false;
        }

        if (TextUtils.isEmpty(file)) {
            return false;
        }

        File patchFile = new File(file);

        if (!DPFileUtil.isLegalFile(patchFile)) {
            DPLogger.e(TAG, "hasPatchFile: src patch file is not legal, just return");
            return false;
        }
        SecurityChecker checker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);

        if (!checker.verifyApk(patchFile)) {
            DPLogger.e(TAG, "hasPatchFile: src patch file verify failed, just return");
            return false;
        }


        PatchInfo patchInfo = null;

        try {
            patchInfo = PatchInfoFactory.getPatchInfo(patchFile);
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "hasPatchFile: load src patch info failed");
        }


        if (patchInfo == null || !patchInfo.hasDexPatch()) {
            DPLogger.e(TAG, "hasPatchFile:  src patch null or not a dexPatch");
            return false;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo info : patchInfos) {
                // Patches are treated as the same when their getTime values are equal, whatever
                // their file names are.
                if (patchInfo.getTime().equals(info.getTime())) {
                    DPLogger.e(TAG, "hasPatchFile:  mPatchInfos contains src patch, just return");
                    return true;
                }
            }
        }
        // Only the file name is compared; for example, /sdcard/x.jar matches an existing
        // patchFileDir/x.jar even if the contents differ.
        File target = new File(patchFileDir, patchFile.getName());
        if (target.exists()) {

            DPLogger.i(TAG, "hasPatchFile: patch [" + file + "] is " +
                    "already added.");


            return true;
        }

        return false;
    }

    /**
     * Unlike hasPatchFile(String), this does not require init. The outer catch turns any Throwable
     * into false, including the NullPointerException that new File(null) throws.
     */
    public synchronized boolean containDexPatch(String file) {
        try {

            DPLogger.i(TAG, "containDexPatch: path=" + file);
            if (!this.isSupported()) {
                DPLogger.i(TAG, "containDexPatch: isSupported()=false");
                return false;
            }

            File patchFile = new File(file);

            if (!DPFileUtil.isLegalFile(patchFile)) {
                DPLogger.e(TAG, "containDexPatch: src patch file is not legal, just return");
                return false;
            }
            SecurityChecker checker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);

            if (!checker.verifyApk(patchFile)) {
                DPLogger.e(TAG, "containDexPatch: src patch file verify failed, just return");
                return false;
            }


            PatchInfo patchInfo = null;

            try {
                patchInfo = PatchInfoFactory.getPatchInfo(patchFile);
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "containDexPatch: load src patch info failed");
            }


            if (patchInfo == null || !patchInfo.hasDexPatch()) {
                DPLogger.e(TAG, "containDexPatch:  src patch null or not a dexPatch");
                return false;
            }
            return true;
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "containDexPatch: failed ");
        }
        return false;
    }

    /**
     * Returns the result of PatchInfo.getFromFile for a patch that passes the signature check; it
     * does not require a dex patch. Any failure along the way yields null.
     */
    public synchronized String getPatchFromFile(String file) {
        try {

            DPLogger.i(TAG, "getPatchFromFile: path=" + file);
            if (!this.isSupported()) {
                DPLogger.i(TAG, "getPatchFromFile: isSupported()=false");
                return null;
            }

            File patchFile = new File(file);

            if (!DPFileUtil.isLegalFile(patchFile)) {
                DPLogger.e(TAG, "getPatchFromFile: src patch file is not legal, just return");
                return null;
            }
            SecurityChecker checker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);

            if (!checker.verifyApk(patchFile)) {
                DPLogger.e(TAG, "getPatchFromFile: src patch file verify failed, just return");
                return null;
            }


            PatchInfo patchInfo = null;

            try {
                patchInfo = PatchInfoFactory.getPatchInfo(patchFile);
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "getPatchFromFile: load src patch info failed");
            }


            if (patchInfo == null) {
                DPLogger.e(TAG, "getPatchFromFile:  src patchInfo null");
                return null;
            }
            return patchInfo.getFromFile();
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "getPatchFromFile: failed ");
        }
        return null;

    }

    /**
     * Checks only whether some name in patchFileDir ends in ".jar", with no signature check. It
     * does not require init.
     */
    public synchronized boolean hasPatchFile() {

        if (!this.isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return false;
        }

        if (!patchFileDir.exists()) {
            return false;
        }

        if (!patchFileDir.isDirectory()) {
            return false;
        }

        File[] patchFiles = patchFileDir.listFiles();
        if (patchFiles != null &&
                patchFiles.length > 0) {
            for (File file : patchFiles) {
                if (file.getName().endsWith(".jar")) {
                    return true;
                }
            }
        }
        return false;
    }


    public synchronized void cleanPatches(boolean init, boolean wipe) {
        cleanPatches(init, wipe, null);
    }

    /**
     * init=true deletes every patch file without consulting patchInfos. init=false keeps patches
     * that are preparing, in use, or match shouldIgnorePatchPath by time. wipe chooses between
     * clearing all preferences with a synchronous commit and only removing the per-file md5 keys
     * with apply.
     */
    public synchronized void cleanPatches(boolean init, boolean wipe, String shouldIgnorePatchPath) {

        DPLogger.i(TAG, "cleanPatches: init=" + init + " all=" + wipe);

        if (!this.isSupported()) {
            DPLogger.w(TAG, "cleanPatches: isSupported() false, just return.");
            return;
        }

        // A pure process never deletes, so files shared with the main process stay intact.
        if (isPureProcess()) {
            DPLogger.w(TAG, "cleanPatches: isPureProcess(), just return.");
            return;
        }

        File[] patches = patchFileDir.listFiles();


        // With no patch files, work is done only for a full wipe with no ignore path. In that case
        // workspaces are deleted in the background and every preference is cleared.
        if (patches == null || patches.length <= 0) {

            if (init && wipe && shouldIgnorePatchPath == null) {

                final List<File> unlistAllFiles = new ArrayList<File>();
                DPFileUtil.listAllFiles(patchWorkDir, unlistAllFiles, null, false);
                if (unlistAllFiles.size() > 0) {
                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (File file : unlistAllFiles) {
                                    DPFileUtil.deleteDir(file);
                                }
                            } catch (Throwable t) {
                                DPLogger.printStackTrace(TAG, t, "delete error");
                            }
                        }
                    });

                }
                DPFileUtil.getDPSharedPreferences(context).edit().clear().apply();
            }

            return;
        }
        // The init branch leaves patchInfos and cachedLatestPatch untouched and only removes files
        // and workspaces.
        if (init) {
            SharedPreferences.Editor editor = DPFileUtil.getDPSharedPreferences(this.context).edit();

            for (File patch : patches) {
                // On the first failure the whole array is recorded for the next init, and the
                // throw means the md5 removals queued in the editor are never applied.
                if (!DPFileUtil.deleteDir(patch)) {
                    DPLogger.e(TAG, "cleanPatches: failed to delete file=" + patch.getAbsolutePath());
                    ToolsUtil.getInstance().recordPatchFileToDelete(context, Arrays.asList(patches));
                    setSupport(false);
                    throw new DPException("cleanPatches: failed to delete file=" + patch.getAbsolutePath());
                }
                // The key is the file name plus "_md5"; for example, "p1.jar" gives "p1.jar_md5".
                editor.remove(patch.getName() + "_md5");

            }

            final List<File> unlistAllFiles = new ArrayList<File>();
            DPFileUtil.listAllFiles(patchWorkDir, unlistAllFiles, null, false);
            if (unlistAllFiles.size() > 0) {
                ThreadUtil.getFileExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (File file : unlistAllFiles) {
                                DPFileUtil.deleteDir(file);
                            }
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t, "delete error");
                        }
                    }
                });

            }
            // Clearing supersedes the queued removals. commit writes synchronously, so the wipe is
            // on disk before ensureInit writes "app_version" again.
            if (wipe) {
                editor.clear().commit();
            } else {
                editor.apply();
            }

        } else {
            // The ignore path is parsed only when the file exists. A parse failure leaves
            // ignorePatchInfo null, so nothing is spared.
            PatchInfo ignorePatchInfo = null;
            try {
                if (!TextUtils.isEmpty(shouldIgnorePatchPath)) {
                    File file = new File(shouldIgnorePatchPath);
                    if (file.exists()) {
                        ignorePatchInfo = PatchInfoFactory.getPatchInfo(file);
                    }
                }
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "cleanPatches: init ignorePatch info failed");
            }
            // keeps collects the workspace paths of preparing and in-use patches, plus the ignored
            // patch, so the workspace cleanup below spares them.
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                //需要检查是否有补丁正在准备,
                List<String> keeps = new ArrayList<String>();
                List<PatchInfo> preparingPatches = new ArrayList<PatchInfo>();
                for (PatchInfo patch : patchInfos) {
                    if (patch.isPreparing()) {
                        preparingPatches.add(patch);
                        for (String m : patch.getModuleNames()) {
                            keeps.add(patch.getModuleWorkspacePath(m));
                        }
                    }
                }
                List<PatchInfo> keepInUsePatches = new ArrayList<PatchInfo>();
                for (PatchInfo patch : patchInfos) {
                    if (patch.isInUse()) {
                        keepInUsePatches.add(patch);
                        for (String m : patch.getModuleNames()) {
                            keeps.add(patch.getModuleWorkspacePath(m));
                        }
                    }
                }

                // The ignored patch's workspaces are kept only when it is already tracked, matched
                // by time; the loop stops at the first match.
                for (PatchInfo patch : patchInfos) {
                    //保留补丁列表中应该保留的patch
                    if (ignorePatchInfo != null && patch.getTime().equals(ignorePatchInfo.getTime())) {
                        for (String m : patch.getModuleNames()) {
                            keeps.add(patch.getModuleWorkspacePath(m));
                        }
                        break;
                    }

                }

                SharedPreferences.Editor editor = DPFileUtil.getDPSharedPreferences(this.context).edit();
                List<PatchInfo> cleanPatches = new ArrayList<PatchInfo>();
                List<File> allFailPatches = new ArrayList<File>();

                for (File patch : patches) {
                    boolean shouldIgnore = false;
                    if (ignorePatchInfo != null) {
                        try {
                            // If parsing this file throws, it is not treated as ignored and may be
                            // deleted below.
                            PatchInfo patchInfo = PatchInfoFactory.getPatchInfo(patch);
                            if (patchInfo.getTime().equals(ignorePatchInfo.getTime())) {
                                shouldIgnore = true;
                            }
                        } catch (Throwable t) {
                            DPLogger.printStackTrace(TAG, t,
                                    "cleanPatches: init PatchInfo failed when check shouldIgnore");
                        }

                    }
                    if (shouldIgnore) {
                        continue;
                    }
                    boolean failed = false;
                    // A file owned by a preparing or in-use patch is not deleted. Its PatchInfo is
                    // marked eliminated, and the file goes to allFailPatches so that a later init
                    // deletes it.
                    for (PatchInfo p : preparingPatches) {
                        if (patch.getAbsolutePath().equals(p.getFile().getAbsolutePath())) {
                            // Once eliminated, the patch is no longer returned from the cache by
                            // findLatestPatchInfo and is refused by loadModulePatch.
                            p.setEliminated(true);
                            failed = true;
                        }
                    }
                    for (PatchInfo p : keepInUsePatches) {
                        if (patch.getAbsolutePath().equals(p.getFile().getAbsolutePath())) {
                            p.setEliminated(true);
                            failed = true;
                        }
                    }
                    if (failed) {
                        allFailPatches.add(patch);
                        continue;
                    }
                    PatchInfo patchInfo = null;
                    try {
                        patchInfo = PatchInfoFactory.getPatchInfo(patch);
                    } catch (Throwable t) {
                        DPLogger.printStackTrace(TAG, t, "cleanPatches: init to clean patchInfo got failure");
                    }
                    // Unlike the init branch, a failed delete here disables support but does not
                    // throw; the file is recorded and the loop carries on.
                    if (!DPFileUtil.deleteDir(patch)) {
                        setSupport(false);
                        DPLogger.e(TAG, "cleanPatches: failed to delete file=" + patch.getAbsolutePath());
                        allFailPatches.add(patch);
                    } else {
                        editor.remove(patch.getName() + "_md5");
                        if (patchInfo != null) {
                            cleanPatches.add(patchInfo);
                        }
                    }
                }


                List<PatchInfo> removes = new ArrayList<PatchInfo>();
                // Only tracked entries that are not ignored, not in use and not preparing are
                // dropped. Busy ones stay in the set, eliminated only if their file was in the
                // listing.
                for (PatchInfo patchInfo : patchInfos) {
                    if ((ignorePatchInfo == null || !patchInfo.getTime().equals(ignorePatchInfo.getTime())) &&
                            !patchInfo.isInUse() && !patchInfo.isPreparing()) {
                        removes.add(patchInfo);
                    }
                }

                // Processes running the dropped patches are asked to die right away.
                triggerKillPureProcesses(removes, true);

                final List<File> unlistAllFiles = new ArrayList<File>();
                DPFileUtil.listAllFiles(patchWorkDir, unlistAllFiles, keeps, false);

                if (unlistAllFiles.size() > 0) {
                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (File file : unlistAllFiles) {
                                    DPFileUtil.deleteDir(file);
                                }
                            } catch (Throwable t) {
                                DPLogger.printStackTrace(TAG, t, "delete error");
                            }
                        }
                    });

                }

                // Entries are removed only after their processes have been triggered, and they are
                // removed from this set only.
                this.patchInfos.removeAll(removes);
                if (wipe) {
                    editor.clear().commit();
                } else {
                    editor.apply();
                }
                // Recorded files are removed in step one of the next non-pure initLocalPatches.
                ToolsUtil.getInstance().recordPatchFileToDelete(context, allFailPatches);
                // Processes of deleted patch files are only recorded (now=false), and
                // initLocalPatches triggers them on the next start.
                triggerKillPureProcesses(cleanPatches, false);
                return;
            }
        }
    }

    /**
     * On a cache miss it scans for the entry with the latest getTime. On a tie the first one found
     * wins, because the test is strict. A null result is stored as null, so the next call scans
     * again.
     */
    private PatchInfo findLatestPatchInfo() {

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (this.cachedLatestPatch != null) {
                if (this.cachedLatestPatch.isEliminated()) {
                    return null;
                }
                return this.cachedLatestPatch;
            } else {
                PatchInfo res = null;
                for (PatchInfo patch : this.patchInfos) {
                    if (res == null || patch.getTime().after(res.getTime())) {
                        res = patch;
                    }
                }
                this.cachedLatestPatch = res;
                return res;
            }
        }
    }

    /**
     * Collects the distinct process names listed for every patch name of every given PatchInfo.
     * With now=true the names go to the current DexPatchContext at once; otherwise they are saved
     * through ToolsUtil for the next init. A null or empty list does nothing, and errors are only
     * logged.
     */
    public void triggerKillPureProcesses(List<PatchInfo> infos, boolean now) {
        DPLogger.d(TAG, "triggerKillPureProcesses: now=" + now);
        if (infos != null && infos.size() > 0) {
            try {
                List<String> triggeredPrcesses = new ArrayList<String>();
                for (PatchInfo info : infos) {
                    Iterator<String> iterator = info.getPatchNames().iterator();
                    while (iterator.hasNext()) {
                        String patch = iterator.next();
                        List<String> runningProcess = info.getRunningProcesses(patch);
                        if (runningProcess != null) {
                            for (String process : runningProcess) {
                                if (!triggeredPrcesses.contains(process)) {
                                    triggeredPrcesses.add(process);
                                }
                            }
                        }
                    }
                }
                if (triggeredPrcesses.size() > 0) {

                    if (now) {
                        DexPatchManager.getInstance().getDPContext().triggerKillPureProcesses(triggeredPrcesses);
                    } else {
                        ToolsUtil.getInstance().recordPureProcessesToKill(context, triggeredPrcesses);
                    }
                }
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "triggerKillPureProcesses: failed to triggerKillPureProcesses");
            }
        }
    }

    /**
     * Returns true when not inited or not supported, and false while any tracked patch is still
     * preparing.
     */
    public synchronized boolean canKillProcessNow() {
        DPLogger.i(TAG, "canKillProcessNow");
        if (!inited) {
            DPLogger.w(TAG, "canKillProcessNow: not inited, just return.");
            return true;
        }

        if (!this.isSupported()) {
            DPLogger.i(TAG, "canKillProcessNow: isSupported()=false");
            return true;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo patchInfo : this.patchInfos) {
                if (patchInfo != null) {
                    if (patchInfo.isPreparing()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the latest patch to moduleName's class loader only after all of these pass: init,
     * support, the patch is not eliminated, it has a patch for this module, the target version
     * matches (if one is set), and the current process is allowed.
     */
    public synchronized void loadModulePatch(String moduleName, ClassLoader classLoader) {
        if (TextUtils.isEmpty(moduleName) || classLoader == null) {
            return;
        }
        DPLogger.i(TAG, "loadModulePatch: moduleName=" + moduleName + " classLoader=" + classLoader.toString());

        if (!inited) {
            DPLogger.w(TAG, "loadModulePatch:  not inited, just return.");
            return;
        }

        if (!this.isSupported()) {
            DPLogger.i(TAG, "loadModulePatch: isSupported()=false");
            return;
        }
        // A fresh scan in findLatestPatchInfo does not check elimination, so the check below is
        // needed even for a just-computed result.
        PatchInfo patchInfo = findLatestPatchInfo();
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.i(TAG, "loadModulePatch: failed, no usable patch");
                return;
            }
            if (!patchInfo.hasModulePatch(moduleName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, no target module's patch");
                return;
            }
            // An empty target version skips the version gate, matching the rule used in
            // initLocalPatches.
            if (!TextUtils.isEmpty(patchInfo.getTargetCVersion())) {
                String appVersion = DPSystemUtil.getAppVersion(this.context);
                if (!patchInfo.isTargetClientVersion(appVersion)) {
                    DPLogger.i(TAG, "loadModulePatch: failed, not run on version:" + appVersion + " targetVersion:" + patchInfo.getTargetCVersion());
                    return;
                }
            }
            if (!patchInfo.shouldRunOnProcess(moduleName, processName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, not run on process:" + processName);
                return;
            }
        }

        // Called outside PATCH_PROCESS_LOCK but still inside this method's monitor on the manager.
        PatchWorker.loadModulePatch(patchInfo, moduleName, classLoader);
    }

    /**
     * Needs init, support, at least one ".jar" in patchFileDir and a non-pure process. The current
     * latest patch, which may be null, is handed to PatchWorker.
     */
    public synchronized void trigPreparePatch() {
        DPLogger.i(TAG, "trigPreparePatch");
        if (!inited) {
            DPLogger.w(TAG, "trigPreparePatch:  not inited, just return.");
            return;
        }

        if (!this.isSupported()) {
            DPLogger.i(TAG, "trigPreparePatch: isSupported()=false");
            return;
        }
        if (!hasPatchFile()) {
            DPLogger.i(TAG, "trigPreparePatch: no patch file");
            return;
        }
        if (isPureProcess()) {
            DPLogger.w(TAG, "trigPreparePatch: isPureProcess(), just return.");
            return;
        }
        PatchWorker.trigPatchPreparation(findLatestPatchInfo());
        DPLogger.i(TAG, "trigPreparePatch: triggered");
    }

    /**
     * Event types other than foreground and background are ignored.
     */
    public synchronized void onClientEvent(int eventType, Bundle bundle) {
        // 0: 前台, 1: 后台
        if (eventType == DexPatchContext.CLIENT_EVENT_FOREGROUND) {
            DPLogger.i(TAG, "onClientEvent foreground");
            trigPreparePatch();
        } else if (eventType == DexPatchContext.CLIENT_EVENT_BACKGROUND) {
            DPLogger.i(TAG, "onClientEvent background");
            PatchWorker.releaseWaitingPatchPreparations();
        }
    }

    /**
     * Order: verify the signature, parse, require a dex patch, and return true early for a
     * duplicate. Then copy, confirm the MD5 matches, save the fingerprint, parse again from the
     * copy, track it and schedule preparation. doPrepare only decides whether to wait for that
     * preparation.
     */
    public synchronized boolean addPatch(String file, boolean doPrepare) {
        DPLogger.i(TAG, "addPatch: path=" + file);

        if (!inited) {
            DPLogger.w(TAG, "addPatch:  not inited, just return.");
            return false;
        }

        if (!this.isSupported()) {
            DPLogger.i(TAG, "addPatch: isSupported()=false");
            return false;
        }

        if (isPureProcess()) {
            DPLogger.w(TAG, "addPatch: isPureProcess(), just return.");
            return false;
        }

        if (TextUtils.isEmpty(file)) {
            return false;
        }

        File patchFile = new File(file);

        if (!DPFileUtil.isLegalFile(patchFile)) {
            DPLogger.e(TAG, "addPatch: src patch file is not legal, just return");
            return false;
        }
        SecurityChecker checker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);

        if (!checker.verifyApk(patchFile)) {
            DPLogger.e(TAG, "addPatch: src patch file verify failed, just return");
            return false;
        }

        PatchInfo patchInfo = null;

        try {
            patchInfo = PatchInfoFactory.getPatchInfo(patchFile);
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "addPatch: load src patch info failed");
        }


        if (patchInfo == null || !patchInfo.hasDexPatch()) {
            DPLogger.e(TAG, "addPatch:  src patch null or not a dexPatch");
            return false;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo info : patchInfos) {
                if (patchInfo.getTime().equals(info.getTime())) {
                    DPLogger.e(TAG, "addPatch:  mPatchInfos contains src patch, just return");
                    // A duplicate counts as success, so callers can retry without failing.
                    return true;
                }
            }
        }


        // The copy keeps the source file name, so two different patches with the same name collide
        // and the second is reported as already added.
        File target = new File(patchFileDir, patchFile.getName());
        if (target.exists()) {

            DPLogger.i(TAG, "addPatch: patch [" + file + "] is " +
                    "already added.");


            return true;
        }

        try {
            DPFileUtil.copyFileUsingStream(patchFile, target);
        } catch (Throwable t) {

            // A failed copy may leave a partial file, which is deleted so that a later call is not
            // mistaken for an existing patch.
            DPLogger.printStackTrace(TAG, t, "addPatch: copy failed, dest delete " +
                    "result=" + DPFileUtil.deleteDir(target));

            return false;
        }


        String patchMD5 = DPFileUtil.getMD5(patchFile);
        String targetMD5 = DPFileUtil.getMD5(target);

        // An empty MD5 on either side counts as a mismatch; for example, a failed read of the copy
        // gives false even if the source hashed fine.
        if (TextUtils.isEmpty(patchMD5) || TextUtils.isEmpty(targetMD5) || !TextUtils.equals(patchMD5, targetMD5)) {
            DPLogger.e(TAG, "addPatch: copy failed, md5 changed, dest delete " +
                    "result=" + DPFileUtil.deleteDir(target));
            return false;
        }

        // The fingerprint is saved before the second parse. If that parse fails, the copy and its
        // fingerprint stay in patchFileDir and are picked up by the next initLocalPatches.
        checker.saveFingerPrint(target, targetMD5);
        try {
            // Parsing the copy makes getFile point inside patchFileDir, which cleanPatches and
            // initLocalPatches match by path.
            patchInfo = PatchInfoFactory.getPatchInfo(target);
        } catch (Throwable t) {
            DPLogger.printStackTrace(TAG, t, "addPatch: load dest patch info failed");
            return false;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            patchInfos.add(patchInfo);
        }
        // Preparation is scheduled every time a patch is added. Waiting on the future blocks while
        // the manager's monitor is held, so other synchronized calls wait until preparation
        // finishes.
        Future future = PatchWorker.preparePatch(patchInfo, "add");

        if (doPrepare && future != null) {
            try {
                future.get();
            } catch (Throwable t) {
                DPLogger.printStackTrace(TAG, t, "failed to preparePatch");
                // A failed preparation returns false, but the patch stays copied and tracked.
                return false;
            }
        }
        return true;
    }
}
