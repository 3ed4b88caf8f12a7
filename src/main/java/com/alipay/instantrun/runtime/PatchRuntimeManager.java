/*
 * Keeps one PatchRuntime per patch name in a process-wide concurrent map and drives patches
 * through preparing, installing, checking and rolling back. preparePatch runs ahead of
 * installation: it rebuilds native libraries from binary diffs against the app's installed copies,
 * verifies them by MD5, records fingerprints, and builds a resource apk when one is due.
 * installPatch then creates, reuses or replaces the runtime registered under the name, and
 * cleanRuntimePatch rolls every runtime back. The query methods read the same map, while the
 * methods that change it are synchronized on the class, so they never interleave with each other.
 */
package com.alipay.instantrun.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.resFix.ResFixUtils;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.BSPatch;
import com.alipay.instantrun.runtime.sofix.JarUtil;
import com.alipay.instantrun.runtime.sofix.SoHelper;
import com.alipay.instantrun.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PatchRuntimeManager {
    private static final String TAG = "IR.PatchRuntimeManager";

    /**
     * Keyed by patch name. Entries are added by installPatch and removed by a forced replacement
     * there or by cleanRuntimePatch. A concurrent map lets the unsynchronized readers iterate
     * while a synchronized writer changes it.
     */
    private static final Map<String, PatchRuntime> sPatchRuntimeMap = new ConcurrentHashMap<String, PatchRuntime>();

    /**
     * Hands out the live map rather than a copy, so changes made through it are seen by every
     * method here.
     */
    public static Map<String, PatchRuntime> getPatchRuntimeMap(){
        return sPatchRuntimeMap;
    }
    /**
     * 准备阶段
     */
    public static synchronized void preparePatch(Patch patch, File patchDir, File outDir, Context context) {
        // A process reported as pure by the IR context prepares nothing.
        if (InstantRunManager.getInstance().getIRContext().isPureProcess()) {
            return;
        }
        if (patch == null) {
            return;
        }
        if (patchDir == null) {
            return;
        }

        Set<String> patchNames = patch.getPatchNames();
        if (patchNames == null || patchNames.isEmpty()) {
            return;
        }

        try {
            List<SoHelper> needPreparedSoList = new ArrayList<SoHelper>();

            // An so entry is queued for rebuilding when it has no stored fingerprint, or when its
            // output file at patchDir/<abi>/<newMd5>/<soName> is not a legal file. Otherwise it
            // counts as prepared by an earlier run.
            for(String patchName:patchNames) {
                if (patch.hasSoPatch(patchName)) {
                    List<String> soArray = patch.getSoList(patchName);
                    for (String soEntry : soArray) {
                        SoHelper soHelper = new SoHelper(soEntry);
                        // The lookup key here is the raw entry string.
                        String fingerprint = InstantRunManager.getInstance().getSecurityChecker().getFingerprint(soEntry);
                        if (fingerprint == null) {
                            Log.i(TAG, "preparePatch: check so is not prepared " + soEntry);
                            needPreparedSoList.add(soHelper);
                        } else {
                            String soName = soHelper.getSoName();
                            String soMd5 = soHelper.getNewMD5();
                            File targetSoFile = new File(patchDir, patch.getRuntimeAbi() + File.separator + soMd5 + File.separator + soName);
                            if (!FileUtil.isLegalFile(targetSoFile)) {
                                Log.i(TAG, "preparePatch: check so is not prepared " + soEntry);
                                needPreparedSoList.add(soHelper);
                            } else {
                                Log.i(TAG, "preparePatch: check so is prepared " + soEntry);
                            }
                        }
                    }
                }
            }
            ResPatchInfo resPatchInfo = patch.getResPatchInfo();

            // With nothing to rebuild and no resource info, the patch jar is not even unpacked.
            if(needPreparedSoList.isEmpty() && resPatchInfo == null){
                // 不需要prepare
                return;
            }

            // The jar is unpacked into a directory named after the patch time in milliseconds; a
            // time of 1234 gives patchDir/1234. The finally block deletes it on every exit, so the
            // extracted diffs never outlive this call.
            File targetPatchDir = new File(patchDir, String.valueOf(patch.getTime().getTime()));
            try {
                JarUtil.unPackageJar(patch.getFile(), targetPatchDir);
                if (!needPreparedSoList.isEmpty()) {
                    for (SoHelper soHelper : needPreparedSoList) {
                        String soName = soHelper.getSoName();
                        File oldSoFile = findOldSo(soName,InstantRunManager.getInstance().getContext());
                        String oldSoMd5 = soHelper.getOldMD5();
                        // A diff applies only to the exact old binary. A missing library, or one
                        // whose MD5 differs from the entry's old MD5, is skipped, and the
                        // remaining libraries still proceed.
                        if (oldSoFile == null || !FileUtil.verifyMD5(oldSoFile, oldSoMd5)) {
                            Log.i(TAG, "preparePatch: oldSoFile md5 mismatch for " + soHelper.getAbiSoNameMd5Md5());
                            continue;
                        }
                        File newSoFile = new File(patchDir, patch.getRuntimeAbi() + File.separator + soHelper.getNewMD5() + File.separator + soName);
                        // Parent directories and an empty output file are created before patching
                        // writes into it.
                        if (!newSoFile.exists()) {
                            newSoFile.getParentFile().mkdirs();
                            newSoFile.createNewFile();
                        }
                        // The diff is read from libDiff/<abi>/<diff name> inside the unpacked jar.
                        File sobDiffFile = new File(targetPatchDir, "libDiff" + File.separator + patch.getRuntimeAbi() + File.separator + soHelper.getSoDiffName());

                        int bspatchResult = BSPatch.patchFast(oldSoFile, newSoFile, sobDiffFile,0);
                        // Only a return value of 1 counts as success; any other value skips this
                        // library.
                        if (bspatchResult != 1) {
                            Log.i(TAG, "preparePatch: BSPatch.patchFast failed for " + soHelper.getAbiSoNameMd5Md5());
                            continue;
                        }

                        // On an MD5 mismatch, the whole <abi>/<newMd5> directory is deleted, so no
                        // bad output is left at the path the prepared check looks at.
                        if (!FileUtil.verifyMD5(newSoFile, soHelper.getNewMD5())) {
                            FileUtil.deleteFile(new File(patchDir, patch.getRuntimeAbi() + File.separator + soHelper.getNewMD5()));
                            Log.i(TAG, "preparePatch: newSoFile md5 mismatch for " + soHelper.getAbiSoNameMd5Md5());
                            continue;
                        }

                        // The fingerprint is saved last, only after the output passed its MD5
                        // check, so an interrupted rebuild is retried next time.
                        InstantRunManager.getInstance().getSecurityChecker().saveFingerprint(soHelper.getAbiSoNameMd5Md5(), soHelper.getNewMD5());
                        Log.i(TAG, "preparePatch: prepare success for " + soHelper.getAbiSoNameMd5Md5());
                    }
                }

                // needMakeResApk returns false when resPatchInfo is null, so calling it first is
                // harmless.
                boolean needRes = needMakeResApk(patch);
                if (resPatchInfo != null && needRes) {
                    File resNewApk = resPatchInfo.resApk;
                    boolean ret = ResFixUtils.makeNewApk(patch, patch.getFile(), context, resPatchInfo, outDir, targetPatchDir);
                    if(ret){
                        // Storing patchId under apkName makes needMakeResApk return false on later
                        // calls for the same patch id. On failure the partial apk is deleted
                        // instead.
                        InstantRunManager.getInstance().getSecurityChecker().saveFingerprint(resPatchInfo.apkName,resPatchInfo.patchId);
                        Log.w(TAG,"make res apk success");
                    } else {
                        FileUtil.deleteFile(resNewApk);
                        Log.e(TAG,"not make res apk");
                    }
                }

            } finally {
                FileUtil.deleteFile(targetPatchDir);
            }
        } catch (Throwable thr) {
            // Every failure, including IO errors from creating the output file, is only logged,
            // and callers get no signal.
            Log.w(TAG, thr);
        }
    }

    /**
     * Compares the fingerprint stored under apkName with patchId. With no stored value, any
     * existing apk is deleted and true is returned. With a different value, true is returned and
     * the old apk is left in place. With an equal value, false is returned.
     */
    public static boolean needMakeResApk(Patch patch){
        ResPatchInfo resPatchInfo = patch.getResPatchInfo();
        if(resPatchInfo==null){
            return false;
        }
        String savedResPatchName = InstantRunManager.getInstance().getSecurityChecker().getFingerprint(resPatchInfo.apkName);
        if(savedResPatchName==null){
            // delete old apk
            File apk = resPatchInfo.resApk;
            if (apk != null && apk.exists()) {
                FileUtil.deleteFile(apk);
            }
            Log.w(TAG, "saved resPatchId is null");
            return true;
        }else if(!savedResPatchName.equals(resPatchInfo.patchId)){
            Log.w(TAG, "saved resPatchId not match");
            return true;
        }
        Log.w(TAG,"need make resAPk");
        return false;
    }

    /**
     * Searches the app's nativeLibraryDir first, then the private plugins_lib directory, matching
     * exact file names at the top level only. listFiles yields null for a missing or unreadable
     * folder, hence the checks. Returns null when nothing matches or on any error.
     */
    public static File findOldSo(String name, Context context) {
        try {
            File libFolder = new File(context.getApplicationInfo().nativeLibraryDir);
            File[] libFiles = libFolder.listFiles();
            if(libFiles!=null) {
                for (File soFile : libFiles) {
                    if (soFile.getName().equals(name)) {
                        return soFile;
                    }
                }
            }

            //user's plugin/biz's so
            File pluginLibFolder = context.getDir("plugins_lib", Context.MODE_PRIVATE);
            File[] plLibFiles = pluginLibFolder.listFiles();
            if(plLibFiles!=null) {
                for (File soFile : plLibFiles) {
                    if (soFile.getName().equals(name)) {
                        return soFile;
                    }
                }
            }
        }catch (Throwable throwable){
            Log.w(TAG, throwable);
        }
        return null;
    }

    /**
     * Whether patch has tiggerd.
     */
    public static synchronized boolean checkFixedResult(Patch patch, String patchName, ClassLoader classLoader){

        // Returns true only when a runtime exists under the name and matches by isMyself or
        // isSamePatch. Nothing is installed either way.
        PatchRuntime prePatchRuntime = sPatchRuntimeMap.get(patchName);
        if (prePatchRuntime != null && (prePatchRuntime.isMyself(patch, patchName, classLoader)
             || prePatchRuntime.isSamePatch(patch, patchName))) {
            Log.i(TAG, "installPatch: triggered before, old result");
            return true;
        }
        return false;
    }

    /**
     * 触发patch的安装
     */
    public static synchronized int installPatch(Patch patchParam, String patchName, ClassLoader currentClassLoader, File targetPatchDir, File targetOptDir, int ignoreError) {
        Log.i(TAG, "installPatch: enter");

        // Invalid arguments return 1 without touching the map.
        if (patchParam == null || TextUtils.isEmpty(patchName) || currentClassLoader == null) {
            // null check
            Log.i(TAG, "installPatch: got invalid params");
            return 1;
        }
        PatchRuntime curPatchRuntime = null;

        //check whether currentClassLoader has got patchRuntime
        PatchRuntime prePatchRuntime = sPatchRuntimeMap.get(patchName);
        if (prePatchRuntime != null) {
            if (prePatchRuntime.isMyself(patchParam, patchName, currentClassLoader) || prePatchRuntime.isSamePatch(patchParam, patchName)) {
                Log.i(TAG, "installPatch: triggered before, old result");
                // The stored result is returned with 0x1000 added, so 0x11 becomes 0x1011.
                int oldPatchResult = prePatchRuntime.getInstallResult();
                // mark result as coming from an earlier trigger
                return oldPatchResult | 0x1000;
            }

            // Both checks above failed, so isSamePatch is already false here and forceInstantRun
            // decides. The old runtime is replaced only if its rollback result has bit 0x10 set.
            // The new runtime is registered before its install runs, so the map holds it even if
            // installation then fails.
            if (!prePatchRuntime.isSamePatch(patchParam, patchName) 
                    && patchParam.forceInstantRun(patchName)) {
                //remove previous
                int rollResult = prePatchRuntime.rollback();
                Log.i(TAG, "forceInstantRun rollbackResult:" + rollResult);
                if ((rollResult & 0x10) > 0) {
                    sPatchRuntimeMap.remove(patchName);
                    //new patch runtime
                    curPatchRuntime = new PatchRuntime(patchParam, patchName, currentClassLoader,  targetPatchDir, targetOptDir);
                    sPatchRuntimeMap.put(patchName, curPatchRuntime);

                    int patchResultInterga = curPatchRuntime.installPatch(ignoreError);
                    Log.i(TAG, "forceInstantRun installPatch: patchResult:" + patchResultInterga);
                    return patchResultInterga;
                }
            }
         
            // Any other existing runtime under the name blocks the new patch: 256 (0x100) is
            // returned and nothing is installed.
            Log.i(TAG, "installPatch: triggered before, new patch installed failed");
            return 256;
        }

        //new patch runtime
        curPatchRuntime = new PatchRuntime(patchParam, patchName, currentClassLoader,  targetPatchDir, targetOptDir);
        // Registered before installation, so a later call with the same name and patch gets the
        // stored result instead of installing again.
        sPatchRuntimeMap.put(patchName, curPatchRuntime);
        int patchResult = curPatchRuntime.installPatch(ignoreError);
        Log.i(TAG, "installPatch: patchResult:" + patchResult);
        return patchResult;
    }

    /**
     * 尝试回滚所有patch
     */
    public static synchronized void cleanRuntimePatch() {
        // Entries whose rollback result has bit 1 set stay registered. Every other entry is
        // collected and removed only after iteration ends.
        List<String> patchNameList = new ArrayList<String>();

        for (Map.Entry<String, PatchRuntime> entry : sPatchRuntimeMap.entrySet()) {
            String soPath = entry.getKey();
            PatchRuntime patchRuntime = entry.getValue();

            if (TextUtils.isEmpty(soPath) || patchRuntime == null) {
                continue;
            }

            // Rollback runs for every entry, in the map's iteration order.
            int result = patchRuntime.rollback();
            if((result & 1) > 0) {
               //ok, keep going
            } else {
                //┗( T﹏T )┛
                patchNameList.add(soPath);
            }
        }

        for (String soName : patchNameList) {
            sPatchRuntimeMap.remove(soName);
        }
    }


    /**
     * Whether patch has triggered once.
     * @return true if triggered<br>
     *         false otherwise.
     */
    public static boolean isPatchTriggered(String soName) {
        // Reports only whether a runtime is registered under the name, not whether its install
        // succeeded.
        if (TextUtils.isEmpty(soName)) {
            return false;
        }
        boolean contains = sPatchRuntimeMap.containsKey(soName);
        Log.i(TAG, soName + "isPatchTriggered=" + contains);
        return contains;
    }

    /**
     * Whether the Patch is same
     * @return true if same<br>
     *         false otherwise.
     */
    public static boolean isSamePatch(Patch patch, String patchName) {
        // A null patch or an empty name gives false without a map lookup.
        if (patch == null || TextUtils.isEmpty(patchName)) {
            return false;
        }

        boolean result = false;
        PatchRuntime patchRuntime = sPatchRuntimeMap.get(patchName);
        if (patchRuntime != null && patchRuntime.isSamePatch(patch, patchName)) {
            result = true;
        }
        Log.i(TAG, patchName + "isSamePatch=" + result);
        return result;
    }

    /**
     * Builds a bit set. 0x1 means a listed name has no runtime, 0x10 means a runtime exists under
     * an unlisted name, and 0x100 means a name is in both. With list [a, b] and map keys {a, c}: b
     * gives 0x1, a gives 0x100 and c gives 0x10, for 0x111 in total. An empty list with an empty
     * map gives 0, and a null list throws inside the try and also yields 0.
     */
    public static int checkPatchStatus(List<String> patchNames){
        int patchResult = 0;

        try {
            for (String patchName : patchNames) {
                if (!sPatchRuntimeMap.containsKey(patchName)) {
                    // 表示patch未触发
                    patchResult |= 1;
                } else {
                    // 表示patch触发成功
                    patchResult |= 0x100;
                }
            }
            for (String patchName : sPatchRuntimeMap.keySet()) {
                if (!patchNames.contains(patchName)) {
                    // 表示runtime存在了，但patch被移除了
                    patchResult |= 0x10;
                } else {
                    // 表示patch触发成功
                    patchResult |= 0x100;
                }
            }
        }catch (Throwable thr){
            Log.e(TAG,thr);
            return 0;
        }
        return patchResult;
    }
}
