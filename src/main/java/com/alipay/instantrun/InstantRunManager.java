/*
 * Manages hot-fix patch jars kept under the app's files directory at "instant_run", with
 * subdirectories for downloads, optimized dex, native libraries and resources. init prepares those
 * directories and compares the stored app version with the current one: on a match it registers
 * the existing jars, and on a mismatch it wipes them. addNewPatch copies and verifies a new jar
 * and can install it right away, while loadPatch and triggerPatch install registered patches
 * later, once a class loader is known for a patch name or a trigger fires. mPatches, mLoaders and
 * the resource-replacement flags are the state these paths share.
 */
package com.alipay.instantrun;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.PatchRuntimeManager;
import com.alipay.instantrun.runtime.SecurityChecker;
import com.alipay.instantrun.runtime.resFix.ResFixUtils;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.util.DexOptimizer;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SignVerifyUtil;
import com.alipay.instantrun.util.SystemUtil;
import com.alipay.instantrun.util.ThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Instant run manager
 */
public class InstantRunManager {
    private static final String TAG = "IR.InstantRunManager";
    private static InstantRunManager sInstance;

    /**
     * Set by setResReplace, together with replacedResApk. getResReplace reports completion only
     * for the same APK file that was recorded here.
     */
    private boolean isResReplace = false;
    private File replacedResApk = null;
    private SecurityChecker mSecurityChecker;
    private IRContext mIRContext;
    /**
     * Becomes true at the start of init and false as soon as any patch directory cannot be
     * prepared. When it is false, hasPatchFile, initPatches, addPatch and trigDexOptForPatchFile
     * do nothing.
     */
    private boolean mSupport = false;

    /**
     * Key names used in the status maps that addNewPatch returns. The overall result is stored
     * under (IR_RESULT, ""), and per-name results are stored under (BUNDLE_NAME, name) and
     * (PATCH_ID, id).
     */
    public static final String PATCH_RESULT = "PatchResult";
    public static final String BUNDLE_NAME = "BundleName";
    public static final String PATCH_ID = "PatchId";
    public static final String IR_RESULT = "InstantRunAddResult";
    public static final String RES_PATCH_LOA = "ResPatchLOA";

    private boolean mDebuggable;
    private boolean mIsPureProcess = false;
    /**
     * Read once in the constructor. It is matched against each patch's process rules in
     * shouldRunOnProcess.
     */
    private final String mProcessName;
    private final File mPatchDir;
    private final File mDownloadPatchDir;
    private final File mOptDir;
    private final File mLibDir;
    private final File mResDir;
    private final Context mContext;
    /**
     * Registered patches, held in a concurrent sorted set. A patch that compares equal to one
     * already present is not added a second time.
     */
    private final SortedSet<Patch> mPatches;
    /**
     * Class loaders keyed by patch name, filled by loadPatch and loadNewPatch. A "*" key makes
     * every lookup in addNewPatch use the context class loader instead.
     */
    private final Map<String, ClassLoader> mLoaders;
    private String mAppVersion;



    /**
     * Only the first call that has a non-null context creates the instance, and contexts passed
     * later are ignored. A null context before creation returns null.
     */
    public static synchronized InstantRunManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new InstantRunManager(context);
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static synchronized InstantRunManager getInstance() {
        return sInstance;
    }

    private InstantRunManager(Context context) {
    	
        mContext = context;
        mProcessName = SystemUtil.getProcessName();
        // Only File objects are built here. The directories themselves are created or checked in
        // init.
        mPatchDir = new File(mContext.getFilesDir(), "instant_run");
        mDownloadPatchDir = new File(mPatchDir, "download_patch");
        mOptDir = new File(mPatchDir, "opt");
        mLibDir = new File(mPatchDir, "lib");
        mResDir = new File(mPatchDir, "resources");
        mPatches = new ConcurrentSkipListSet<Patch>();
        mLoaders = new ConcurrentHashMap<String, ClassLoader>();     
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    
    

    /**
     * 设置IRContext
     *
     * @param irContext irContext
     */
    public void setIRContext(IRContext irContext) {
        this.mIRContext = irContext;
        // init reads mIsPureProcess, so this must be called before init for pure-process handling
        // to take effect there.
        mIsPureProcess = irContext.isPureProcess();
    }
    
    

    /**
     * 获取IRContext
     *
     * @return irContext
     */
    public IRContext getIRContext() {
        return mIRContext;
    }

    /**
     * 初始化IR模块
     *
     * @param version  app version
     * @param isDebuggable isDebuggable
     */
    public synchronized void init(String version, boolean isDebuggable) {
    	
        mAppVersion = version;
        mDebuggable = isDebuggable;
        // mSupport is set optimistically here. Each directory check below turns it off and returns
        // at the first failure, so the directories after a failing one are never checked.
        mSupport = true;



            
        // A path that exists but is not a directory is deleted. Support stays off for this run, so
        // a later init can recreate the path as a directory.
        if (!mPatchDir.exists() && !mPatchDir.mkdirs()) {
            Log.e(TAG, "patch dir create error.");
            mSupport = false;
            return;
        } else if (!mPatchDir.isDirectory()) {
            // 冲突。。。就干掉。。。。
            mPatchDir.delete();
            Log.e(TAG, "patch dir not directory.");
            mSupport = false;
            return;
        }

        // check for download patch dir
        if (!mDownloadPatchDir.exists() && !mDownloadPatchDir.mkdirs()) {
            Log.e(TAG, "download patch dir create error.");
            mSupport = false;
            return;
        } else if (!mDownloadPatchDir.isDirectory()) {
            // 冲突。。。就干掉。。。。
            mDownloadPatchDir.delete();
            Log.e(TAG, "download patch dir not directory.");
            mSupport = false;
            return;
        }

        if (!mOptDir.exists() && !mOptDir.mkdirs()) {
            mSupport = false;
            Log.e(TAG, "opt dir create error.");
            return;
        } else if (!mOptDir.isDirectory()) {
            mOptDir.delete();
            mSupport = false;
            Log.e(TAG, "opt dir not directory.");
            return;
        }

        if (!mLibDir.exists() && !mLibDir.mkdirs()) {
            mSupport = false;
            Log.e(TAG, "lib dir create error.");
            return;
        } else if (!mLibDir.isDirectory()) {
            mLibDir.delete();
            mSupport = false;
            Log.e(TAG, "lib dir not directory.");
            return;
        }
        if(!mResDir.exists() && !mResDir.mkdirs() ){
        	 mSupport = false;
        	 Log.e(TAG, "res dir create error.");
        	 return;
        } else if(!mResDir.isDirectory()){
        	mResDir.delete();
        	mSupport = false;
        	Log.e(TAG, "res dir not directory.");
        	return;
        }
        // The "instant_run" preferences hold the app version under "version". They also hold
        // per-file "-md5" and "-md5Sign" entries, which the cleaning code removes.
        final SharedPreferences sp  = mContext.getSharedPreferences("instant_run", 0);
        String ver = sp.getString("version", null);

        Log.i(TAG, "InstantRunManager.init(ver=" + ver + ")");

        // A missing or different stored version means the patches on disk were made for another
        // build. Patches are loaded only when the version matches, ignoring case.
        if (ver == null || !ver.equalsIgnoreCase(mAppVersion)) {
            // clean patch dir when not in pure mode.
            if (!mIsPureProcess) {
                // clean
                if (hasPatchFile()) {
                    // cleanStatus=true also clears every preference entry. The version is written
                    // afterwards so the next init sees a match.
                    cleanPatches(false, true);
                }
                // In a pure process a version mismatch neither cleans the files nor records the
                // version, and no patches are loaded.
                sp.edit().putString("version", mAppVersion).apply();
            }  
        } else {
            // 之前的patch加载
        	if(hasPatchFile()){
        		  // Every jar in the patch directory is registered in mPatches before any class
        		  // loader asks for it.
        		  initPatches();
        	}
        	
        }
    }

    /**
     * Looks only at the top level of mPatchDir. Subdirectories such as "lib" or "opt" do not
     * count, only files ending in ".jar".
     */
    private boolean hasPatchFile() {
        if (!mSupport) {
            return false;
        }
        File[] files = mPatchDir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.getName().endsWith(".jar")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断patch是否有需要下载的instant run patch
     *
     * @param path patch路径
     *
     * @return true:包含instant run patch，false不包含instant run patch
     */
    public synchronized boolean containInstantRunPatch(String path) {
        // Any exception while parsing counts as "no instant run patch", so callers only ever get
        // true or false.
        try {
            Log.i(TAG, "containInstantRunPatch(path=" + path);
            File patchFile = new File(path);
            if (!patchFile.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "containInstantRunPatch: false");
                return false;
            }

            Patch patch = PatchFactory.getPatch(patchFile);
            if (patch == null) {
                Log.i(TAG, "containInstantRunPatch: getPatch return null");
                return false;
            }

            boolean hasInstantRunPatch = patch.hasInstantRunPatch();
            if (hasInstantRunPatch) {
                Log.i(TAG, "containInstantRunPatch: true");
                return true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "containInstantRunPatch: failed ", e);
        }
        Log.i(TAG, "containInstantRunPatch: false");
        return false;
    }

    /**
     * Registration runs synchronously for each file. preparePatch runs on the patch executor, so
     * loading continues while patch contents are prepared.
     */
    private void initPatches() {
        if (!mSupport) {
            return;

        }
        File[] files = mPatchDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            final Patch patch = addPatch(file);
            if (patch != null) {
                // The same patch object is captured for the background task. addPatch has already
                // added it to mPatches.
                ThreadUtil.getPatchExecutor().submit(new Runnable() {
                    @Override
                    public void run() {                       
                        PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);                        
                    }
                });
            }
        }
    }

    /**
     * Returns null for non-jar files, for failed signature checks and for jars that PatchFactory
     * cannot parse. Any exception is rethrown wrapped in InstantRunException.
     */
    private Patch addPatch(File patchFile) {
        if (!mSupport) {
            return null;
        }
        Log.i(TAG, "addPatch(file=" + patchFile + ")");

        if (!patchFile.getName().endsWith(".jar")) {
            return null;
        }
        try {
            // The signature is checked only when SignVerifyUtil says verification is enabled for
            // this context.
            if (SignVerifyUtil.checkIfSignVerify(mContext) && !SecurityChecker.verifySign(patchFile, null)) {
                return null;
            }
            Patch patch = PatchFactory.getPatch(patchFile);
            if (patch != null) {
                mPatches.add(patch);
            }
            return patch;
        } catch (Exception e) {
            // Failures are rethrown unchecked; in initPatches this aborts the loop for any
            // remaining files.
            throw new InstantRunException("Failed to addPath(File=" + patchFile + ")", e);
        }
    }

    /**
     * 添加新的路径,不可保证线程安全,请调用方保证.
     *
     * @param path        文件路径
     * @param immediately 是否立即加载
     *
     * @return 数据描述
     */
    public Map<Pair<String, String>, String> addNewPatch(String path, boolean immediately) {
        // Callers must serialize calls themselves. The returned map always holds an entry under
        // (IR_RESULT, ""); "1" is the early-exit code for missing, unverified or non-instant-run
        // input.
        Log.i(TAG, "addNewPatch(path=" + path + ", immediately=" + immediately + ")");

        Map<Pair<String, String>, String> newStatus = new HashMap<Pair<String, String>, String>();
        // A pure process never installs new patches. It only reports "1".
        if (mIsPureProcess) {
        	Log.i(TAG,"addNewPatch: mIsPureProcess, just return.");
            newStatus.put(new Pair<String, String>(IR_RESULT, ""), "1");
            return newStatus;
        }
        
        File srcFile = new File(path);
        // The verified copy goes into mPatchDir with a PURE prefix, and a copy also goes into the
        // download directory. Because an existing copy means the jar was already added, the check
        // below returns "16" without parsing again.
        File desFile = new File(mPatchDir, SignVerifyUtil.PURE+srcFile.getName());
        File downloadFile = new File(mDownloadPatchDir, SignVerifyUtil.DOWNLOAD + srcFile.getName());
        if (!srcFile.exists()) {
        	
            Log.w(TAG, new FileNotFoundException(path));
            Log.i(TAG, "patch [" + path + "] not found.");
            newStatus.put(new Pair<String, String>(IR_RESULT, ""), "1");
            return newStatus;
        }

        if (desFile.exists()) {
        	
            Log.i(TAG, "patch [" + path + "] is already added.");
            newStatus.put(new Pair<String, String>(IR_RESULT, ""), "16");
            return newStatus;
        }


        // The patch is parsed from the source path before anything is copied, so a jar without
        // instant run content leaves no files behind.
        if (!containInstantRunPatch(path)) {

            Log.i(TAG, "patch [" + path + "] contain no instant run patch");
            newStatus.put(new Pair<String, String>(IR_RESULT, ""), "1");
            return newStatus;
        }
        
        // On a failed copy or signature check, both copies and their stored sign entry are
        // removed, so a retry is not mistaken for an already-added patch.
        if (!SecurityChecker.copyAndVerifyFileSign(srcFile, desFile,downloadFile)) {
        	//验证方案
        	cleanInvalidPatchAndSP(desFile, downloadFile);
            Log.i(TAG, "patch [" + path + "] copyAndVerifyFileSign: failed");
            newStatus.put(new Pair<String, String>(IR_RESULT, ""), "1");
            return newStatus;
        }

        // Immediate mode registers the copy in mPatches and installs each instant-run name now.
        // Deferred mode below only prepares the patch and checks earlier fixes.
        if (immediately) {
            Patch patch = addPatch(desFile);
            if (patch != null) {
                Log.i(TAG, "loadPatch(patch=" + patch + ")");
                PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);
                
                // Resources are swapped only when the security checker's fingerprint for the
                // resource APK equals the patch ID recorded for it.
                ResPatchInfo resPatchInfo = patch.getResPatchInfo();
                if (resPatchInfo != null) {
                    String fingerprint = getSecurityChecker().getFingerprint(resPatchInfo.apkName);
                    if (fingerprint != null &&fingerprint.equals(resPatchInfo.patchId)) {
                        replaceNewResources(resPatchInfo, mContext, mResDir, patch);
                    }
                }
                boolean patched = false;
                boolean hasInstantRunPatch = false;
                // Per-name outcomes go into the map through mapPutInfo. A name that is not
                // instant-run gets no entry at all.
                Set<String> patchClasses = patch.getPatchNames();
                for(String patchName : patchClasses){
                    if (patch.isInstantRun(patchName)) {
                        // A name that must not load on add is reported "false", and
                        // hasInstantRunPatch is still set at the bottom of this branch.
                        if (!patch.getLoadOnAdd(patchName)) {
                            Log.i(TAG, "loadPatch immediately but patch not loadOnAdd");
                            mapPutInfo(newStatus, patchName, patch, "false");
                        } else if (patch.canLoadOnAddOn5_0(patchName)) {
                            if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                                Log.i(TAG, "loadPatch immediately but patch not run on process:" + mProcessName);
                                mapPutInfo(newStatus, patchName, patch, "false");
                                continue;
                            }
                            // The loader is chosen in order: the context class loader when "*" is
                            // registered; otherwise the loader recorded for this name by
                            // loadPatch; otherwise the context class loader, if IRContext agrees
                            // to load the name by default.
                            ClassLoader classLoader;
                            if (mLoaders.containsKey("*")) {
                                classLoader = mContext.getClassLoader();
                            } else {
                                classLoader = mLoaders.get(patchName);
                            }
                            if (classLoader == null) {
                                // try IRContext
                                IRContext irContext = mIRContext;
                                if (irContext != null) {
                                    boolean result = mIRContext.loadByDefaultClassLoader(patchName);
                                    Log.i(TAG, "loadPatch immediately loadByDefaultClassLoader=" + result);
                                    if (result) {
                                        classLoader = mContext.getClassLoader();
                                    }
                                }
                            }
                            if (classLoader != null) {
                                int result = loadNewPatch(patch, patchName, classLoader);
                                // The flags are read from loadNewPatch's result bits. For example,
                                // a result of 0x11 sets hasInstantRunPatch through bit 0x1; bit
                                // 0x1000 is clear and 0x10 is set, so the name is reported "true".
                                if ((result & 0x1) > 0 || (result & 0x100) > 0) {
                                    hasInstantRunPatch = true;
                                }
                                // When bit 0x1000 is set, no per-name entry is written for this
                                // name.
                                if ((result & 0x1000) == 0) {
                                    if ((result & 0x10) == 0) {
                                        mapPutInfo(newStatus, patchName, patch, "false");
                                    } else {
                                        mapPutInfo(newStatus, patchName, patch, "true");
                                    }
                                }
                                patched = true;
                                continue;
                            } else {
                                mapPutInfo(newStatus, patchName, patch, "false");
                                Log.i(TAG, "loadPatch immediately but patch not found any fitable classloader");
                                continue;
                            }
                        } else {
                            Log.i(TAG, "loadPatch immediately but patch not canLoadOnAddOn5_0");
                            mapPutInfo(newStatus, patchName, patch, "false");
                        }
                        hasInstantRunPatch = true;
                    }
                }
            	
                // Dex optimization is queued after installation, whether or not any name was
                // installed.
                trigDexOptForPatchFile(desFile);
                // Only the case where a name was installed and no branch set hasInstantRunPatch
                // yields "16". Every other outcome, including a null patch below, yields "272".
                if (patched && hasInstantRunPatch) {
                    newStatus.put(new Pair<String, String>(IR_RESULT, ""), "272");
                } else if (patched) {
                    newStatus.put(new Pair<String, String>(IR_RESULT, ""), "16");
                } else if (hasInstantRunPatch) {
                    newStatus.put(new Pair<String, String>(IR_RESULT, ""), "272");
                } else {
                    newStatus.put(new Pair<String, String>(IR_RESULT, ""), "272");
                }
            
            } else {
                newStatus.put(new Pair<String, String>(IR_RESULT, ""), "272");
            }
            return newStatus;
        }

        // not immediately.
        Patch patch = PatchFactory.getPatch(desFile);
        // In deferred mode the copy is parsed but not added to mPatches. It is picked up from disk
        // by initPatches on the next start.
        if (patch == null) {
            return newStatus;
        }
        PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);
        Set<String> patchClasses = patch.getPatchNames();
        // Nothing is installed in this mode. Each name is checked against its loader with
        // checkFixedResult, and only failures or missing loaders are reported, as "false".
        if (!patchClasses.isEmpty()) {
            for (String patchName : patchClasses) {
                ClassLoader classLoader;
                if (mLoaders.containsKey("*")) {
                    classLoader = mContext.getClassLoader();
                } else {
                    classLoader = mLoaders.get(patchName);
                }
                if (classLoader == null) {
                    // try IRContext
                    IRContext irContext = mIRContext;
                    if (irContext != null) {
                        boolean result = mIRContext.loadByDefaultClassLoader(patchName);
                        Log.i(TAG, "loadPatch immediately loadByDefaultClassLoader=" + result);
                        if (result) {
                            classLoader = mContext.getClassLoader();
                        }
                    }
                }
                if (classLoader != null) {
                    if (!PatchRuntimeManager.checkFixedResult(patch, patchName, classLoader)) {
                        mapPutInfo(newStatus, patchName, patch, "false");
                    }
                } else {
                    mapPutInfo(newStatus, patchName, patch, "false");
                }
            }
        }
        trigDexOptForPatchFile(desFile);
        // A successful deferred add always reports "272", even when some names were reported
        // "false".
        newStatus.put(new Pair<String, String>(IR_RESULT, ""), "272");
        
        return newStatus;
    }
    
    /**
     * 获取patch中的res文件路径.
     */
    public File getResApkFile() {
    	
        // Candidates are registered patches whose resource APK exists and has a fingerprint, keyed
        // by patch ID parsed as a long. IDs that are not numeric are logged and skipped.
        Map<Long, Patch> sortMap = new HashMap<Long, Patch>();
        for (Patch patch : mPatches) {
            if (patch.getResPatchInfo() != null && patch.getResPatchInfo().resApk != null && patch.getResPatchInfo().resApk.exists() && getSecurityChecker().getFingerprint(patch.getResPatchInfo().apkName) != null) {
                // patch id to long
                try {
                    sortMap.put(Long.parseLong(patch.getResPatchInfo().patchId), patch);
                } catch (Throwable e) {
                	Log.e(TAG, "patchid cant to int :" + patch.getResPatchInfo().patchId);
                  
                }
            }
        }
        if (sortMap.isEmpty()) {
        	Log.e(TAG, "not res apk to fix");
            return null;
        }
        // Picks the numerically largest ID. For example, IDs "3" and "12" select the patch with ID
        // 12, not the one that sorts last as text.
        long apkMaxVersion = 0;
        for (long key : sortMap.keySet()) {
            if (key > apkMaxVersion) {
                apkMaxVersion = key;
            }
        }
        Patch maxPatch = sortMap.get(apkMaxVersion);
        ResPatchInfo resPatchInfo = maxPatch.getResPatchInfo();
        File resApkFile = resPatchInfo.resApk;
        
        // When the resource patch lists processes, the APK is returned only if the current process
        // name ends with one of them. For example, ":push" matches "com.app:push".
        String curProcess = SystemUtil.getProcessName();
        List<String> runningProcess = maxPatch.getRunningProcesses(resPatchInfo.patchName);
        if (!TextUtils.isEmpty(curProcess) && runningProcess != null) {
            for (String pretty : runningProcess) {
                if (!TextUtils.isEmpty(pretty) && curProcess.endsWith(pretty)) {
                    if (resApkFile != null && resApkFile.exists()) {
                    	 Log.e(TAG, "apk name :" + resApkFile.getName());
                        if (!TextUtils.isEmpty(getSecurityChecker().getFingerprint(resPatchInfo.apkName))) {
                            return resApkFile;
                        }
                    }
                }
            }
        } else {
            // With no process list the APK applies to any process, as long as a process name is
            // known and the fingerprint is not empty.
            if (!TextUtils.isEmpty(curProcess) && resApkFile != null && resApkFile.exists()) {
            	Log.e(TAG, "user not set process,apk name :" + resApkFile.getName());
            	 return TextUtils.isEmpty(getSecurityChecker().getFingerprint(resPatchInfo.apkName)) ? null : resApkFile;
            }
        }

        return null;
    }


    /**
     * 替换资源。
     *
     * @param resPatchInfo resPatchInfo
     * @param context      context
     * @param resDir       资源所在目录。
     */
    public void replaceNewResources(ResPatchInfo resPatchInfo, Context context, File resDir, Patch patch) {
        // Any null argument, or a missing resource directory, makes this a no-op.
        if (resPatchInfo != null && context != null && resDir != null && resDir.exists() && patch != null) {
            // Only resource patches flagged resLOA are applied here. The swap is skipped once the
            // runtime map already holds the patch name.
            if (resPatchInfo.resLOA) {
                if (!PatchRuntimeManager.getPatchRuntimeMap().containsKey(resPatchInfo.patchName)) {
                    // A custom resource fix supplied by IRContext replaces the built-in
                    // replacement entirely, and the replacement flag is not updated in that case.
                    if (sInstance.getIRContext() != null && sInstance.getIRContext().isResCustomFix(context)) {
                    	sInstance.getIRContext().customFixRes(context);
                    	return;
                    }
                    // The outcome is recorded through setResReplace, so that loadPatch and
                    // fixOriginalRes can tell whether this APK is already in effect.
                    try {
                        ResFixUtils.preparePatchResources(context);
                        ResFixUtils.patchExistingResources(context, resPatchInfo.resApk.getAbsolutePath());
                        sInstance.setResReplace(true, resPatchInfo.resApk);
                    } catch (Throwable e) {
                        sInstance.setResReplace(false, resPatchInfo.resApk);
                    }
                }
            }
        }
    }
    
    
  
    /**
     * 加载ClassLoader(每个类加载器仅需加载一次)
     *
     * @param patchName   bundleName(unique)
     * @param classLoader classLoader
     */
    public LoadPatchResult loadPatch(String patchName, ClassLoader classLoader) {
    	
        // The loader is recorded before any checks, so triggerPatch, addNewPatch and later calls
        // can find it for this name even when nothing installs now.
        mLoaders.put(patchName, classLoader);  
        int patchClassResult = 0;
        String currentPatchId = null;
        String currentPatchName = null;
        
        // Every registered patch that covers the name as instant-run is considered. The ID and
        // name returned belong to the last one that matched the current process.
        for (Patch patch : mPatches) {
            if (patch.getPatchNames().contains(patchName) && patch.isInstantRun(patchName)) {
                if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                    Log.i(TAG, "loadPatch() but patch not run on process:" + mProcessName);
                } else {
                    Log.i(TAG, "loadPatch().installPatch(" + "patchName="  + patchName + ", patch=" + patch.getFile() + ", classLoader=" + classLoader + ")");
                    currentPatchName = patchName;
                    currentPatchId = patch.getPatchID(patchName);
                    // A patch waiting for a trigger sets the result to 16 outright instead of
                    // ORing it in, and is installed later by triggerPatch.
                    if (patch.hasLoadOnTrigger(patchName)) {
                        Log.i(TAG, "loadPatch(cl) wait for trigger:" + patchName);
                        patchClassResult = 16;
                        continue;
                    }
                    // Patches that need resources wait until isResReplace reports their resource
                    // APK as replaced, and also report 16.
                    if ((patch.getHaveRes(patchName) || patch.getBundleNeedRes(patchName))) {
                        if (!patch.isResReplace(patch.getResPatchInfo().resApk)) {
                            Log.i(TAG, "loadPatch(cl) wait for res fix:" + patchName);
                            patchClassResult = 16;
                            continue;
                        }
                    }

                    // Mode 0 is passed here. loadNewPatch passes 1 and triggerPatch passes 0x10.
                    int result = PatchRuntimeManager.installPatch(patch, patchName, classLoader, mLibDir, mResDir, 0);
                    patchClassResult |= result;                
                }
            }

        }
        // A zero result is reported as 1. The result is null when no patch matched this name in
        // this process.
        if (patchClassResult == 0) {
            patchClassResult = 1;
        }
        if (!TextUtils.isEmpty(currentPatchId) && !TextUtils.isEmpty(currentPatchName)) {
            return new LoadPatchResult(currentPatchId, currentPatchName, patchClassResult);
        } else {
            return null;
        }
    }

    // load new patch immediately.
    private int loadNewPatch(Patch patch, String patchName, ClassLoader classLoader) {
        // Same rules as loadPatch, but for a single new patch and without the resource wait. A
        // name that is not covered, or not instant-run, returns 1 at once.
        mLoaders.put(patchName, classLoader);
        int patchClassResult = 0;
        if (!patch.getPatchNames().contains(patchName) || !patch.isInstantRun(patchName)) {
            return 1;
        }
        
        if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
            Log.i(TAG, "loadPatch(cl) but patch not run on process:" + mProcessName);
        } else {
            Log.i(TAG, "loadPatch(cl).installPatch(" + "patchName="+ patchName + ", patch=" + patch.getFile() + ", classLoader=" + classLoader + ")");
            if (patch.hasLoadOnTrigger(patchName)) {
                Log.i(TAG, "loadPatch(cl) wait for trigger:" + patchName);
                patchClassResult = 16;
            } else {

                int result = PatchRuntimeManager.installPatch(patch, patchName, classLoader, mLibDir, mResDir, 1);
                patchClassResult |= result;
            }
        }

        // For example, a process mismatch leaves the result at 0, so 1 is returned.
        if (patchClassResult == 0) {
            patchClassResult = 1;
        }
        return patchClassResult;
    }

    private void mapPutInfo(Map<Pair<String, String>, String> map, String patchName,
                            Patch patch, String result) {
        // Two entries are written with the same value, one keyed by the name and one keyed by its
        // patch ID.
        map.put(new Pair<String, String>(BUNDLE_NAME, patchName), result);
        map.put(new Pair<String, String>(PATCH_ID, patch.getPatchID(patchName)), result);
    }

    /**
     * Installs every instant-run name whose trigger info matches and that runs in this process.
     * Only loaders registered by name are used, so names with no loader yet are skipped and the
     * result is only logged.
     */
    public void triggerPatch(String triggerInfo) {
        if (mPatches.size() > 0) {
            for (Patch patch : mPatches) {
                for (String patchName : patch.getPatchNames()) {
                    if (patch.isInstantRun(patchName)) {
                        if (patch.shouldRunOnProcess(patchName, mProcessName)) {
                            if (patch.containLoadOnTriggerInfo(patchName, triggerInfo)) {
                                ClassLoader classLoader = mLoaders.get(patchName);
                                if (classLoader != null) {
                                    Log.i(TAG, "triggerPatch().installPatch(patchName=" + patchName + ", patch=" + patch.getFile() + ", classLoader=" + classLoader + ", triggerInfo=" + triggerInfo + ")");
                                    int result = PatchRuntimeManager.installPatch(patch, patchName, classLoader, mLibDir, mResDir, 0x10);
                                    Log.i(TAG, "triggerPatch().result" + result);
                      
                                } else {
                                    Log.i(TAG, "triggerPatch() but patchName has no classLoader:" + patchName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void rollback() {
        // Only runtime patch state is cleared. Files and registrations in mPatches stay as they
        // are.
        PatchRuntimeManager.cleanRuntimePatch();

    }

    /**
     * 清除patch,不会清理状态
     */
    public void cleanPatches(boolean immediately) {
        // Keeps the lib and res directories and the other preference entries. Only file-related
        // entries are dropped.
        cleanPatches(immediately, false);
    }
    
    
    
    private void cleanInvalidPatchAndSP(File desFile, File downloadFile) {
 		// Both the "-md5Sign" entry and the two files are removed. The params map is reused, so
 		// the second log can carry entries from the first.
 		SharedPreferences sp = this.mContext.getSharedPreferences("instant_run", 0);
 		 //remove old sign
 		 sp.edit().remove(desFile.getName() + "-md5Sign").apply();
 		 
 		 Map<String, String> params = new HashMap<String, String>();
 		 IRContext irContext = InstantRunManager.getInstance().getIRContext();
 		 
 		if(!FileUtil.deleteFile(desFile)){
 			 params.put("problem", "DeletePurePatchFail");
 			 params.put("patchFile", desFile.getName());
 			 irContext.writeLog("InstantRunVerifySignFail", params);
 	  }
 		if(!FileUtil.deleteFile(downloadFile)){
 			params.put("problem", "DeleteDownloadPatchFail");
			 params.put("patchFile", downloadFile.getName());
			 irContext.writeLog("InstantRunVerifySignFail", params);
 		 }
 	}

    public void cleanPatches(boolean immediately, boolean cleanStatus) {
        Log.w(TAG, "cleanPatches(force=" + immediately + ")");
        // Pure processes never delete patch files.
        if(mIsPureProcess){
        	Log.i(TAG,"cleanPatches: mIsPureProcess, just return.");
        	return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("instant_run", 0);
        SharedPreferences.Editor editor = sp.edit();
        try{
        // Every "-md5Sign" entry is removed. A failure while reading the preferences is logged and
        // does not stop the file cleanup.
        Map<String,?> keys = sp.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()){
        	  String key = entry.getKey();
        	  if(key.endsWith("-md5Sign")){
        		  //remove old sign
        		  editor.remove(key);
        	  }
        }
        }catch(Throwable e){
        	Log.i(TAG, "remove md5 sign have problem"+e);
        	
        }
        // The download directory is removed first, so it is not in the listing below; it is
        // recreated at the end.
        FileUtil.deleteFile(mDownloadPatchDir);
        File[] files = mPatchDir.listFiles();
        // The opt directory is deleted too, because it is not lib or res; the mkdirs calls below
        // restore it empty.
        if ((files != null) && (files.length > 0)) {
            for (File file : files) {
                // lib and res dirs are kept unless the status is cleaned too
                if (!cleanStatus && (file.getAbsolutePath().contains(mLibDir.getAbsolutePath())
                        || file.getAbsolutePath().contains(mResDir.getAbsolutePath()))) {
                    continue;
                }
                // Optimized output for a jar is removed through PatchHelper before the jar itself.
                if (file.getName().endsWith(".jar")) {
                    PatchHelper.removeOptFile(mOptDir, file);
                }
                String fileName = file.getName();
                // A failed delete throws before the editor is saved, so none of the preference
                // changes made so far are applied.
                boolean deleteFileSuccess = FileUtil.deleteFile(file);
                if (deleteFileSuccess) {
                    RuntimeException exception = new RuntimeException(fileName + " delete success.");
                    Log.e(TAG, exception);
                } else {
                    throw new InstantRunException("File delete failed");
                }
                // The per-file "-md5" entry is dropped only after its file is deleted.
                editor.remove(fileName + "-md5");
            }
        }
        mOptDir.mkdirs();
        mLibDir.mkdirs();
        mResDir.mkdirs();
        mDownloadPatchDir.mkdirs();

        // clear on the editor removes all entries, including "version", when the change is saved.
        if (cleanStatus) {
            editor.clear();
        }

        // immediately selects a synchronous commit; otherwise apply writes in the background.
        if (immediately) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // 预优化
    private synchronized void trigDexOptForPatchFile(final File patchFile) {
        // Unverified jars, and jars known to have no "classes.dex", are not optimized. An existing
        // legal optimized file means the work was already done.
        if (!mSupport) {
            return;
        }
        if (!getSecurityChecker().verifyApk(patchFile)) {
            Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyApk: failed, return.");
            return;
        }
        if (!containDexInPatch(patchFile)) {
            return;
        }
        try {
            // The optimized file path is derived from the patch file and mOptDir by PatchHelper.
            // Exceptions in this setup are logged, not thrown.
            String optFilePath = PatchHelper.getOptimizedPathFor(patchFile, mOptDir);
            File optedFile = new File(optFilePath);
            if (FileUtil.isLegalFile(optedFile)) {
                Log.e(TAG, "AndFixManager.preDexOptForPatchFile() already has optFile."
                        + optedFile.getAbsolutePath());
                return;
            }

            // DexOptimizer runs on the shared patch executor, so this synchronized method returns
            // without waiting for it.
            ThreadUtil.getPatchExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    List<File> oatFiles = new ArrayList<File>();
                    oatFiles.add(patchFile);
                    DexOptimizer.optimizeAll(getContext(), oatFiles, mOptDir, null);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "Failed to preDexOptForPatchFile (patchFile=" + patchFile + ")", e);
        }
    }

    private boolean containDexInPatch(File patchFile) {
        JarFile jarFile = null;
        try {
            // Returns true when a "classes.dex" entry exists, and false when the jar opens but
            // lacks one.
            jarFile = new JarFile(patchFile);
            JarEntry classesEntry = jarFile.getJarEntry("classes.dex");
            return classesEntry != null;
        } catch (Throwable e) {
            // an unreadable patch is treated as containing dex
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Throwable e) {
                    Log.w(TAG, e);
                }
            }
        }
        // Reached only when opening or reading the jar throws, so an unreadable patch still goes
        // on to dex optimization.
        return true;
    }

    public SecurityChecker getSecurityChecker() {
        // Created on first use with the debuggable flag current at that moment, so calling this
        // before init uses false.
        if (mSecurityChecker == null) {
            synchronized (this) {
                if (mSecurityChecker == null) {
                    mSecurityChecker = new SecurityChecker(mContext, mDebuggable);
                }
            }
        }
        return mSecurityChecker;
    }

    public File getOptDir() {
        return mOptDir;
    }

    public File getDownloadPatchDir() {
        return mDownloadPatchDir;
    }

    public boolean hasPatch(String patchName) {
        for (Patch patch : mPatches) {
            // True if any registered patch covers the name as instant-run. Process rules and
            // triggers are not checked.
            if (patch.getPatchNames().contains(patchName) && patch.isInstantRun(patchName)) {
                Log.i(TAG, "hasPatch(" + "patchName=" +patchName + ", patch=" + patch.getFile());
                return true;
            }
        }
        return false;
    }

    /**
     * 判断有无需要下载的instant run patch
     *
     * @param path patch路径
     *
     * @return true:有，false:没有
     */
    public boolean hasInstantPatch(String path) {
        // Reads the jar at the given path without registering it. A name counts only if it is
        // instant-run and loads on add.
        Log.i(TAG, "hasInstantPatch(path=" + path + ")");
        try {
            Patch patch = PatchFactory.getPatch(new File(path));
            if (patch == null) {
                Log.i(TAG, "hasInstantPatch: getPatch return null");
                return false;
            }
            for (String patchName : patch.getPatchNames()) {
                if (patch.isInstantRun(patchName) && patch.getLoadOnAdd(patchName)) {
                    // 不管之前有没有加载过(tiger加载过,需要补偿)
                    if (!PatchRuntimeManager.isPatchTriggered(patchName)) {
                        // A name that has never been triggered needs the download.
                        return true;
                    } else {
                        // A name that was triggered before needs the download only when this patch
                        // differs from the one already applied and forces instant run.
                        if (!PatchRuntimeManager.isSamePatch(patch, patchName)) {
                            if (patch.forceInstantRun(patchName)) {
                                // 之前已经加载过,并且补丁中需要更新的代码
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return false;
    }

    /**
     * 获取当前的patch状态
     *
     * @param path path
     */
    public int checkPatchStatus(String path) {
        Log.i(TAG, "checkPatchStatus(" + "path=" + path + ")");
        int result = 0;
        try {
            // Returns 0 when the jar cannot be parsed or anything throws. Otherwise
            // PatchRuntimeManager computes the status from the instant-run names.
            Patch patch = PatchFactory.getPatch(new File(path));
            if (patch == null) {
                Log.i(TAG, "checkPatchStatus: getPatch return null");
                return result;
            }
            List<String> patchNames = new ArrayList<String>();
            for (String patchName : patch.getPatchNames()) {
                if (patch.isInstantRun(patchName)) {
                    patchNames.add(patchName);
                }
            }
            result = PatchRuntimeManager.checkPatchStatus(patchNames);
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return result;
    }

    /**
     * 获取补丁来源
     */
    public synchronized String getPatchFromFile(String path) {
        try {
            Log.i(TAG, "getPatchFromFile(path=" + path);
            File patchFile = new File(path);
            // Returns the patch's getFromFile value, or null for a missing file, an unparsable jar
            // or any exception.
            if (!patchFile.exists()) {
                Log.w(TAG, new FileNotFoundException(path));
                Log.i(TAG, "getPatchFromFile: patch file not exists");
                return null;
            }

            Patch patch = PatchFactory.getPatch(patchFile);
            if (patch == null) {
                Log.i(TAG, "getPatchFromFile: getPatch return null");
                return null;
            }
            String fromFile = patch.getFromFile();
            Log.i(TAG, "getPatchFromFile: " + fromFile);
            return fromFile;
        } catch (Throwable e) {
            Log.w(TAG, "getPatchFromFile: failed ", e);
        }
        return null;
    }

    public Set<String> getPatchNames() {
        // Union across registered patches, so a name covered by several patches appears once.
        Set<String> patchNames = new HashSet<String>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchClasses = patch.getPatchNames();
                if (patchClasses != null) {
                    patchNames.addAll(patchClasses);
                }
            }
        }
        return patchNames;
    }

    public Set<String> getPreLoadPatchNames() {
        // Collects names flagged for preload, from every registered patch.
        Set<String> patchNames = new HashSet<String>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchClasses = patch.getPatchNames();
                if (patchClasses != null) {
                    for (String patchName : patchClasses) {
                        if (patch.getPreLoad(patchName)) {
                            patchNames.add(patchName);
                        }
                    }
                }
            }
        }
        return patchNames;
    }

    public Set<String> getHostFlagPreLoadPatchNames() {
        // Names must be both preload and host-flagged.
        Set<String> patchNames = new HashSet<String>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchClasses = patch.getPatchNames();
                if (patchClasses != null) {
                    for (String patchName : patchClasses) {
                        if (patch.getPreLoad(patchName) && patch.isPatchWithHostFlag(patchName)) {
                            patchNames.add(patchName);
                        }
                    }
                }
            }
        }
        return patchNames;
    }

    /**
     * 含有资源的patchNames，bundleNeedRes和haveRes做区分条件
     */
    public Set<String> getResFixFlagPatchNames() {
        // A name is included if either bundleNeedRes or haveRes is set.
        Set<String> patchNames = new HashSet<String>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchClasses = patch.getPatchNames();
                if (patchClasses != null) {
                    for (String patchName : patchClasses) {
                        if (patch.getBundleNeedRes(patchName) || patch.getHaveRes(patchName)) {
                            patchNames.add(patchName);
                        }
                    }
                }
            }
        }
        return patchNames;
    }

    /**
     * 设置当前是否已经执行了资源替换, 用以辅助资源修复的回调
     */
    public void setResReplace(boolean replaced, File resApk) {
        // Last write wins. Each call replaces both the flag and the APK it refers to.
        isResReplace = replaced;
        replacedResApk = resApk;
    }

    /**
     * 判断当前的资源替换是否执行完毕
     */
    public boolean getResReplace(File newResApk) {
        // True only when the given APK exists, a replacement succeeded, and it was recorded for an
        // equal File.
        return newResApk != null && newResApk.exists() && isResReplace && replacedResApk.equals(newResApk);
    }

    public File getResDir() {
        return mResDir;
    }
    
    public void fixOriginalRes(){
    	
    	// Applies the newest resource APK chosen by getResApkFile, unless a successful replacement
    	// is already recorded for that file.
    	File lastResApk = getResApkFile();
        if (lastResApk != null) {
             try {
            	 // preparePatchResources must run before patchExistingResources. Only after both
            	 // succeed is the replacement recorded.
            	 if(lastResApk.exists() && !getResReplace(lastResApk)){
            		 ResFixUtils.preparePatchResources(mContext);
            		 Log.e(TAG, "preparePatchResources");
            		 ResFixUtils.patchExistingResources(mContext, lastResApk.getCanonicalPath());
            		 Log.e(TAG, "patchExistingResources");
            		 setResReplace(true, lastResApk);
            	 }
             }catch(Throwable e){
            	 // Any failure records the APK as not replaced, so a later call can try again.
            	 setResReplace(false, lastResApk);
            	 Log.e(TAG, "fixOriginalRes have problem",e);
             }
            	 
             
         }
        
       
        
    	
    }
}
