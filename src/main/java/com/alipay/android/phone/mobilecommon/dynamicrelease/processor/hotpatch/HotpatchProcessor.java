/*
 * Applies and rolls back hotpatch releases, where one patch file can hold any mix of three patch
 * kinds, each handled by its own manager (AndFix, InstantRun, DexPatch). The outcome is recorded
 * in the log context, in behaviour logs and in the "DynamicRelease" shared preferences. For an
 * apply, the request first pauses process killing and writes a small cache file describing the
 * patch. applyHotpatch then adds the patch, deletes that file and schedules a delayed restart flag
 * and kill-process resume. When a patch cannot take effect in the running process, a pending
 * record is stored instead, and monitorAndfixSuccess or monitorDexPatchSuccess later turns it into
 * a success or failure report. restoreHotpatchState replays an apply from the cache file if the
 * file is still there, and cleanMonitorXXRecord drops stale pending records before each apply.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseHotpatchProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.data.HotPatchDataProvider;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes hotpatch releases (AndFix, InstantRun and DexPatch).
 */
public class HotpatchProcessor implements DynamicReleaseHotpatchProcessor {

    /**
     * Name of the cache file in the app's files directory. It holds four strings written by
     * storeHotpatchState and read back in the same order by restoreHotpatchState. It exists from
     * just before applyHotpatch runs until applyHotpatch clears it near its end.
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";
    /**
     * Used for preferences, the files directory, package info and the kill-process helper, for the
     * whole lifetime of the processor.
     */
    private final Context context;

    public HotpatchProcessor(Context context) {
        this.context = context;
    }
    
    /**
     * When the immediate delete fails it falls back to deleteOnExit, so the file goes at the
     * latest when the VM exits normally. applyHotpatch calls this at its end so that
     * restoreHotpatchState does not replay an apply that already ran.
     */
    public static void clearHotpatchState(Context context) {
        File hotpatchCacheFile = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (hotpatchCacheFile.exists()) {
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + hotpatchCacheFile);
            if (!hotpatchCacheFile.delete()) {
                hotpatchCacheFile.deleteOnExit();
            }
        }
    }

    /**
     * Convenience entry without a trigger. Passing null makes applyHotpatch skip every
     * trigger-based timestamp and timing log key.
     */
    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities) {
        return processDynamicReleaseWithTrigger(rollbackEntities, applyEntities, null);
    }

    /**
     * Only the first entity of a list is handled. An apply request wins over a rollback when both
     * lists are non-empty, and the result is false when both are null or empty. Process killing is
     * paused first so the app is not killed mid-patch; applyHotpatch or rollback then decides when
     * to resume it.
     */
    @Override
    public boolean processDynamicReleaseWithTrigger(List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger) {

        KillProcess.getInstance(context).pauseKillProcess();

        if (applyEntities != null && !applyEntities.isEmpty()) {
            DynamicReleaseEntity entity = applyEntities.get(0);
            // The cache file is written before the apply starts, so restoreHotpatchState can
            // replay this entity if the apply is cut off before applyHotpatch deletes the file.
            storeHotpatchState(context, entity.getDynamicReleaseVersion(), entity.getLocation(), entity.getIssueDesc());
            // An empty trigger string is handled the same way as null.
            if (trigger != null && !trigger.isEmpty()) {
                return applyHotpatch(entity, trigger);
            } else {
                return applyHotpatch(entity);
            }
        } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            DynamicReleaseEntity entity = rollbackEntities.get(0);
            // A rollback is forced, meaning done in the running process at once, only when
            // quickRollback is exactly 1. That is the value applyHotpatch stores on an entity
            // whose patch became live immediately.
            boolean isForce = (1 == entity.getQuickRollback());
            return rollback(isForce, entity);
        }

        return false;
    }

    /**
     * Applies without a trigger; restoreHotpatchState uses this path.
     */
    protected boolean applyHotpatch(DynamicReleaseEntity entity) {
        return applyHotpatch(entity, null);
    }

    /**
     * Cleans previous patches and detects which patch kinds the file at the entity's location
     * holds. It adds each kind, then chooses between reporting immediate success, storing a
     * pending record for later, or cleaning up after a failure. The result is true when every
     * contained kind was added. It is also true when adding failed but a forced AndFix or instant
     * InstantRun patch was attempted and no DexPatch is involved. The method ends by deleting the
     * cache file.
     */
    protected boolean applyHotpatch(DynamicReleaseEntity entity, String trigger) {
        // Pending records from an earlier deferred apply are dropped first, so the monitor methods
        // cannot report a stale patch in place of this one.
        HotpatchProcessor.cleanMonitorXXRecord(context, "applyHotpatch");
        String newHotpatchVersion = entity.getDynamicReleaseVersion();
        String newHotpatchDesc = entity.getIssueDesc();
        // Bundle description read from the patch file, or "-" when it cannot be read; see
        // getPatchFileInfo.
        String newHotpatchBundleVersion = getPatchFileInfo(entity.getLocation());
        // The current values are kept so that the catch block can restore the log context if the
        // new version was set and adding then threw.
        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        // isForce means the AndFix patch loads into the running process right away. The stored
        // flag defaults to true, and the two checks below switch it off when a hotpatch is already
        // active or on SDK 24 and above. Example: SDK 23, current version "0", no stored flag
        // keeps it true; a current version of "5" turns it false.
        boolean isForce = sp.getBoolean("hotpatch_isforce", true);
        if (isForce && !(StringUtil.isEmpty(curHotpatchVersion) || StringUtil.equals(curHotpatchVersion, "0"))) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : curHotpatchVersion=" + curHotpatchVersion + ", is not empty.");
        }
        if (isForce && Build.VERSION.SDK_INT >= 24) {
            isForce = false;
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        }
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyHotPatch(isForce=" + isForce + "), newHotpatchVersion=" + newHotpatchVersion
                        + ", curHotpatchVersion=" + curHotpatchVersion + ", newHotpatchDesc=" + newHotpatchDesc + ", curHotpatchDesc=" + curHotpatchDesc
                        + ", newHotpatchBundleVersion=" + newHotpatchBundleVersion + ", curHotpatchBundleVersion=" + curHotpatchBundleVersion);
        // Stays 0 unless an AndFix part is added. For AndFix, only a result of 1 from addNewPatch
        // avoids the restart computed in needRestartAfterAdd.
        int addNewPatchResult = 0;
        // DexPatch is cleaned, detected and added only in the main process; in other processes
        // containDexPatch stays false.
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        Map<Pair<String, String>, String> instantRunAddPatcResultMap = null;
        Map<String, String> instantRunLogMap = null;
        // Set by InstantRun result bit 0x100. After an instant success it is inverted into the
        // "instant" flag of the success log.
        boolean needInstantTakeEffect = false;
        boolean instantRunPatchIsInstantTakeEffect = false;
        // Starts from InstantRun's needRestartProcess check and is also forced true by result bit
        // 0x100. A true value makes needRestartAfterAdd true unless a DexPatch was added.
        boolean isLastAddNewPatchForNeedRestartProcess = false;
        boolean containAndFixPatch = false;
        boolean androidMPatchsInstantTakesEffect = false;
        boolean containDexPatch = false;
        boolean containInstantRunPatch = false;
        boolean needRestartAfterAdd = false;
        boolean success;

        try {
            // clean old patches
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);
            // The InstantRun bookkeeping keys in the default preferences are reset alongside the
            // managers' own cleaning, so saveInstantRunPatches writes a list that belongs to this
            // patch.
            SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(context);
            defaultSp.edit().remove("InstantRunPatchsList").remove("NewInstantRunPatchVersion")
                             .remove("InstantRunPatchIssueDesc").remove("appVersionNameOfPatch").apply();
            AInstantRunManager.getInstance().cleanPatches(false);
            if (isMainProcess) {
                DexPatchManager.getInstance().cleanPatches(false, false, entity.getLocation());
            }

            // Each manager inspects the same patch file for its own kind, so any combination of
            // kinds can be detected.
            containAndFixPatch = AlipayAndfixManager.getInstance().getPatchManager().containAndFixPatch(entity.getLocation());

            if (isMainProcess) {
                containDexPatch = DexPatchManager.getInstance().containDexPatch(entity.getLocation());
            }
            // An AndFix part counts as instant only if the manager reports an instant patch and
            // isForce is still on. Example: isForce true and hasInstantPatch false gives false.
            if(containAndFixPatch){
                androidMPatchsInstantTakesEffect = AlipayAndfixManager.getInstance().getPatchManager().hasInstantPatch(entity.getLocation());
                if (!isForce) {
                    androidMPatchsInstantTakesEffect = false;
                }
            }
            // From here on, isForce is true only when the file holds an AndFix patch that can take
            // effect now and neither earlier check switched it off.
            if(!androidMPatchsInstantTakesEffect){
                isForce = false;
            }

            containInstantRunPatch = AInstantRunManager.getInstance().containInstantRunPatch(entity.getLocation());

            if(containInstantRunPatch){
                // Checked independently of isForce; an instant InstantRun patch alone is enough to
                // treat the release as live now.
                instantRunPatchIsInstantTakeEffect = AInstantRunManager.getInstance().hasInstantPatch(entity.getLocation());
            }

            // Initial restart need as reported by InstantRun; result bit 0x100 below can also set
            // it.
            isLastAddNewPatchForNeedRestartProcess = AInstantRunManager.getInstance().needRestartProcess(entity.getLocation());
            // The log context switches to the new version before any add when the patch is
            // expected to be live at once. The catch block restores the old values under the same
            // condition.
            if (isForce || instantRunPatchIsInstantTakeEffect) {
                LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
            }

            // the AndFix add result only decides whether a restart is needed
            boolean androidMPatchAddSuccess = true;
            if(containAndFixPatch) {
                // isForce tells the AndFix manager whether to load the patch now or leave it for
                // the next start.
                addNewPatchResult = AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(entity.getLocation(), isForce);
            }

            boolean instantRunPatchAddSuccess = false;
            if(containInstantRunPatch){
                // Timestamps bracket the InstantRun add only for these three triggers.
                // buildInstantRunLogMap uses them for "timeInstantRun" and
                // "timeRPCRequestToInstantRun".
                boolean isTriggeredByColdStartUp = false;
                if(trigger != null){
                    isTriggeredByColdStartUp = (trigger.equals("Recovery") || trigger.equals("ColdStartUp") || trigger.equals("GoBackground"));
                }

                if(isTriggeredByColdStartUp){
                    HotPatchDataProvider.putData("timeStartInstantRun",SystemClock.elapsedRealtime());
                }

                // InstantRun loads immediately when AndFix rules forced the release or when its
                // own patch is instant.
                instantRunAddPatcResultMap = AInstantRunManager.getInstance().addNewPatch(entity.getLocation(), isForce || instantRunPatchIsInstantTakeEffect);

                if(trigger != null){
                    LoggerFactory.getTraceLogger().warn("IRtest", "trigger is " + trigger);
                }

                // Bundle names from the add result are merged into the saved InstantRun list,
                // together with this version and description.
                saveInstantRunPatches(instantRunAddPatcResultMap, newHotpatchVersion, entity.getIssueDesc());

                if(isTriggeredByColdStartUp){
                    HotPatchDataProvider.putData("timeFinishInstantRun",SystemClock.elapsedRealtime());
                }

                instantRunLogMap = buildInstantRunLogMap(trigger, instantRunAddPatcResultMap);
                // The overall InstantRun result is a decimal string stored under the key pair
                // ("InstantRunAddResult", ""). A missing map or entry counts as 1, which sets
                // neither flag bit below, so the InstantRun part counts as failed. Example: "272"
                // is 0x110, meaning a restart is needed and the add succeeded.
                int instantRunAddResult = (instantRunAddPatcResultMap == null || instantRunAddPatcResultMap.get(new Pair<String, String>("InstantRunAddResult", "")) == null)?1:Integer.parseInt(instantRunAddPatcResultMap.get(new Pair<String, String>("InstantRunAddResult", "")));

                // Bit 0x100 marks a patch that needs a process restart to take full effect.
                if((instantRunAddResult & 0x100) > 0){
                    isLastAddNewPatchForNeedRestartProcess = true;
                    needInstantTakeEffect = true;
                }

                // Bit 0x10 marks a successful InstantRun add; without it, success below is false
                // whenever an InstantRun part is present.
                if((instantRunAddResult & 0x10) > 0){
                    instantRunPatchAddSuccess = true;
                }
            }

            boolean dexPatchAddSuccess = true;
            if (containDexPatch) {
                // An ensureInit failure is only logged; isSupported below decides whether the
                // DexPatch part is used.
                try {
                    DexPatchManager.getInstance().ensureInit();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn("DexP.HotpatchProcessor", e);
                }
                // When DexPatch is unsupported, the release is treated as having no DexPatch part.
                // That part then neither blocks success nor suppresses the restart or the
                // immediate kill-process resume.
                if (DexPatchManager.getInstance().isSupported()) {
                    dexPatchAddSuccess = DexPatchManager.getInstance().addPatch(entity.getLocation(), false);
                } else {
                    containDexPatch = false;
                }
            }
            // quickRollback 1 tells a later rollback of this entity that the patch is live in
            // memory and can be forced out at once; 0 leads to a deferred rollback.
            boolean isQuickRollback = isForce || instantRunPatchIsInstantTakeEffect;
            entity.setQuickRollback(isQuickRollback?1:0);

            // An added DexPatch means no restart here. Otherwise a restart is needed when
            // InstantRun asked for one, or when an AndFix part was added with any result other
            // than 1. Example: no DexPatch, no InstantRun restart, AndFix result 2 gives true.
            needRestartAfterAdd = containDexPatch && dexPatchAddSuccess ? false : (
                    isLastAddNewPatchForNeedRestartProcess ? true : (containAndFixPatch && addNewPatchResult != 1 )
            );

            // Kinds absent from the file do not count against success; each contained kind must
            // have been added.
            success = (!containAndFixPatch || androidMPatchAddSuccess) && (!containDexPatch || dexPatchAddSuccess) && (!containInstantRunPatch || instantRunPatchAddSuccess);
        } catch (Throwable e) {
            // Undoes the early log-context switch, which happened only under this same condition.
            if (isForce || instantRunPatchIsInstantTakeEffect) {
                LoggerFactory.getLogContext().setHotpatchVersion(curHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(curHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(curHotpatchBundleVersion);
            }
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            success = false;
        }

        boolean needKillProcess;
        boolean needResumeKillProcess;
        // The patch is live in this process if either the AndFix part or the InstantRun part took
        // effect immediately.
        boolean isInstantTakeEffect = androidMPatchsInstantTakesEffect || instantRunPatchIsInstantTakeEffect;
        // True only when neither a restart nor a DexPatch part is involved; in that case the
        // success branch resumes process killing right away.
        boolean dexNeedKillLater = !needRestartAfterAdd && !containDexPatch;

        if (success) {
            if (isInstantTakeEffect) {
                // The "instant" flag is false when InstantRun reported that a restart is still
                // needed (bit 0x100), even though the release took effect immediately.
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Success", withInstantFlag(entity.getLogParams(), !needInstantTakeEffect));
                if(containInstantRunPatch && instantRunAddPatcResultMap != null){
                    // Only entries whose value is "true", meaning that patch id or bundle took
                    // effect immediately, are written to the coverage logs.
                    for(Pair<String, String> key : instantRunAddPatcResultMap.keySet()){
                        if(key.first.equals("PatchId") && instantRunAddPatcResultMap.get(key).equals("true")){
                            LoggerFactory.getTraceLogger().warn("IRtest", "coveragelogIDd:" + key.second);
                            HotPatchDataProvider.writeCoverageLogOfPatchId(key.second);
                        }else if(key.first.equals("BundleName") && instantRunAddPatcResultMap.get(key).equals("true")){
                            LoggerFactory.getTraceLogger().warn("IRtest", "coveragelogNamee:" + key.second);
                            HotPatchDataProvider.writeCoverageLogOfBundleName(key.second);
                        }
                    }

                    if(instantRunLogMap != null){
                        LoggerFactory.getTraceLogger().warn("IRtest", "writeInstantRunLog:" + instantRunLogMap.toString());
                    }
                    DynamicReleaseBehaveLogger.writeInstantRunLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 2, "ReportEffectiveImmediately", entity.getIssueDesc(),instantRunLogMap);
                }
                // When the old description has digits that the new one clears, the old version is
                // logged again as a rollback step carrying only those digits; see
                // diffVersionSuffix for an example.
                String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(diffSuffix)) {
                    // issueDesc is written into the entity's own parameter map; withInstantFlag
                    // then copies it before adding the flag.
                    Map<String, String> logParams = entity.getLogParams();
                    logParams.put("issueDesc", diffSuffix);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, true));
                }
                // After an immediate success, a foreground event and an alive report are sent so
                // the new hotpatch version is reported at once.
                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
            } else {
                if(containInstantRunPatch){
                    DynamicReleaseBehaveLogger.writeInstantRunLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 2, "ReportEffectiveImmediately", entity.getIssueDesc(),instantRunLogMap);
                }

                String key;
                // The key of the pending record decides which monitor method reports the outcome
                // later. It is "dexpatch" only when a DexPatch is present without AndFix,
                // otherwise "andfix". The stored clientVersion makes the monitor skip the report
                // if the app version changes in between.
                if(containDexPatch && ! containAndFixPatch){
                    key = "dexpatch";
                }else{
                    key = "andfix";
                }
                sp.edit().putString(key, newHotpatchVersion)
                         .putString("issueDesc", entity.issueDesc)
                         .putString("fromFile", newHotpatchBundleVersion)
                         .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                         .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease",
                        "Put "+ key +"='" + newHotpatchVersion + "', KEY_ISSUEDESC='" + entity.issueDesc
                                + "', KEY_FROM_FILE='" + newHotpatchBundleVersion
                                + "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'. don't load andfix immediately.");
            }
            // Without a DexPatch part a restart is flagged after any success. With an added
            // DexPatch, needRestartAfterAdd is also false, so no restart is flagged.
            if(!containDexPatch){
                KillProcess.setNeedRestart(context, true);
                needKillProcess = true;
            } else {
                needKillProcess = false;
            }
            if (needRestartAfterAdd) {
                KillProcess.setNeedRestart(context, true);
                needKillProcess = true;
            }
            // Process killing resumes right away only in the no-restart, no-DexPatch case; the
            // delayed task repeats the resume after five seconds.
            if (dexNeedKillLater) {
                KillProcess.getInstance(context).resumeKillProcess();
                needResumeKillProcess = true;
            } else {
                needResumeKillProcess = false;
            }
        } else {
            if(containInstantRunPatch){
                DynamicReleaseBehaveLogger.writeInstantRunLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 2, "ReportEffectiveImmediately", entity.getIssueDesc(),instantRunLogMap);
            }

            // Full failure handling applies when nothing was made live in memory or when a
            // DexPatch is involved. Both failure logs are written, then all three kinds are
            // cleaned so no half-added patch loads later, and false is returned.
            if ((!isForce && !instantRunPatchIsInstantTakeEffect) || containDexPatch) {
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Fail", entity.getLogParams());
                String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(diffSuffix)) {
                    Map<String, String> logParams = entity.getLogParams();
                    logParams.put("issueDesc", diffSuffix);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
                }
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                if (isMainProcess) {
                    DexPatchManager.getInstance().cleanPatches(false, true);
                }
                success = false;
            }else{
                // Otherwise a forced AndFix or instant InstantRun patch may already be loaded. A
                // pending "andfix" record is stored for monitorAndfixSuccess to report later, and
                // the call returns true.
                sp.edit().putString("andfix", newHotpatchVersion)
                         .putString("issueDesc", entity.issueDesc)
                         .putString("fromFile", newHotpatchBundleVersion)
                         .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                         .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease",
                        "Put KEY_ANDFIX='" + newHotpatchVersion + "', KEY_ISSUEDESC='" + entity.issueDesc
                                + "', KEY_FROM_FILE='" + newHotpatchBundleVersion
                                + "', KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'");
                success = true;
            }
            // On failure, process killing is not resumed here and a restart is flagged in both
            // sub-cases, including in the delayed task.
            needResumeKillProcess = false;
            KillProcess.setNeedRestart(context, true);
            needKillProcess = true;
        }

        // Deleting the cache file here stops restoreHotpatchState from replaying an apply that has
        // run to this point, whether it succeeded or failed.
        HotpatchProcessor.clearHotpatchState(context);
        // The restart flag and the kill-process resume are repeated from a background task five
        // seconds later. The decisions are copied into finals so the anonymous Runnable can read
        // them.
        if (needKillProcess || needResumeKillProcess) {
            final boolean delaySetNeedRestart = needKillProcess;
            final boolean delayTrigKillProcess = needResumeKillProcess;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (delaySetNeedRestart) {
                        KillProcess.setNeedRestart(context, true);
                    }
                    if (delayTrigKillProcess) {
                        KillProcess.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }
        return success;
    }

    /**
     * Builds the string map for the InstantRun behaviour log: trigger keys, per-patch and
     * per-bundle results as JSON, and timing deltas between stored timestamps. Missing timestamps
     * count as 0, so a delta with one side missing equals the other side's value or its negative.
     * Example: start 1500 and finish 1800 give a "timeInstantRun" of 300.
     */
    private static Map<String, String> buildInstantRunLogMap(String trigger,Map<Pair<String, String>, String> instantRunAddResultMap){
        Map<String, String> instantRunLogMap = new HashMap<String, String>();

        if (trigger != null && !trigger.isEmpty()) {
            instantRunLogMap.put("DynamicReleaseInstantRunTrigger", trigger);
            long timeCost = getTriggerElapsedTime(trigger);
            // The 5000 ms threshold records whether the patch took effect within five seconds of
            // the trigger's start point. For other triggers getTriggerElapsedTime returns 0, but
            // none of the three branches below adds keys for them.
            boolean shouldTakeEffect = timeCost < 5000;
            if (trigger.equals("ColdStartUp")) {
                instantRunLogMap.put("DynamicReleaseInstantRunColdStartIn5s", String.valueOf(shouldTakeEffect));
                instantRunLogMap.put("AllFixedTime", String.valueOf(timeCost));
            }
            if (trigger.equals("Recovery")) {
                Object recoveryOutTime = HotPatchDataProvider.getData("RecoveryOutTime");
                // A missing recovery time-out flag reads as false.
                boolean timeOut = recoveryOutTime == null ? false : (boolean) recoveryOutTime;
                instantRunLogMap.put("DynamicReleaseInstantRunRecoveryOuttime", String.valueOf(timeOut));
                instantRunLogMap.put("AllFixedTime", String.valueOf(timeCost));
            }
            if (trigger.equals("GoBackground")) {
                instantRunLogMap.put("DynamicReleaseInstantRunGoBackgroundIn5s", String.valueOf(shouldTakeEffect));
                instantRunLogMap.put("AllFixedTime", String.valueOf(timeCost));
            }
        }

        // Both result objects are written even when the add result is empty, as "{}", so the log
        // keeps both keys.
        JSONObject bundleResultJsonObj=new JSONObject();
        JSONArray bundleJsonArray=new JSONArray();

        JSONObject patchIdResultJsonObj=new JSONObject();
        JSONArray patchIdJsonArray=new JSONArray();

        if (instantRunAddResultMap != null && !instantRunAddResultMap.isEmpty()) {
            try {
                // Keys pair a kind ("PatchId" or "BundleName") with a name, and the value is the
                // immediate-effect flag as a string. Other kinds, such as the overall result key,
                // are skipped. Example: ("BundleName", "x") mapped to "true" becomes
                // {"BundleName":"x","Immediately":"true"}.
                Iterator<Pair<String, String>> it = instantRunAddResultMap.keySet().iterator();
                JSONObject temp;
                JSONObject patchIdTemp;
                while (it.hasNext()) {
                    Pair<String, String> key = it.next();
                    temp= new JSONObject();
                    patchIdTemp = new JSONObject();
                    if (key.first.equals("PatchId")) {
                        patchIdTemp.put("PatchId", key.second);
                        patchIdTemp.put("Immediately",instantRunAddResultMap.get(key));
                        patchIdJsonArray.put(patchIdTemp);
                    } else if (key.first.equals("BundleName")) {
                        temp.put("BundleName", key.second);
                        temp.put("Immediately", instantRunAddResultMap.get(key));
                        bundleJsonArray.put(temp);
                    }
                }
                // The arrays are attached only after the loop, so a JSONException inside it leaves
                // the results without their arrays.
                patchIdResultJsonObj.put("InstantRunResultWithPatchId",patchIdJsonArray);
                bundleResultJsonObj.put("InstantRunResultWithBundleName", bundleJsonArray);
            } catch (JSONException e) {
                TraceLogger.e("DynamicRelease","getInstantRunResultMap have JSONException",e);
            }
        }
        instantRunLogMap.put("InstantRunResultWithBundleName",bundleResultJsonObj.toString());
        instantRunLogMap.put("InstantRunResultWithPatchId",patchIdResultJsonObj.toString());


        //构造动态部署时间戳
        Object processLaunchTime=DataProvider.getData("process_launch_time");
        Object timeRecoveryTrigger=HotPatchDataProvider.getData("timeTriggeredByRecovery");
        Object timeColdStartUpTrigger=HotPatchDataProvider.getData("timeTriggeredByColdStart");
        Object timeGoBackgroundTrigger=HotPatchDataProvider.getData("timeTriggeredByGoBackground");
        Object timeRPCRequest=HotPatchDataProvider.getData("timeBeforeRPCRequest");
        Object timeFinishRPCRequest=HotPatchDataProvider.getData("timeFinishRPCRequest");
        Object timeInstantRunStart=HotPatchDataProvider.getData("timeStartInstantRun");
        Object timeInstantRunFinish=HotPatchDataProvider.getData("timeFinishInstantRun");

        // Each timestamp defaults to 0 when absent; the casts expect boxed long values, as stored
        // by putData with elapsedRealtime.
        long processLaunchTimeStamp=0;
        long timeTriggeredByRecovery=0;
        long timeTriggeredByColdStartUp=0;
        long timeTriggeredByGoBackground=0;
        long timeBeforeRPCRequest=0;
        long timeFinishRPCRequestStamp=0;
        long timeStartInstantRun=0;
        long timeFinishInstantRun=0;

        if(processLaunchTime!=null){
            processLaunchTimeStamp=(long)processLaunchTime;
        }

        if(timeRecoveryTrigger!=null){
            timeTriggeredByRecovery=(long)timeRecoveryTrigger;
        }

        if(timeColdStartUpTrigger!=null){
            timeTriggeredByColdStartUp=(long)timeColdStartUpTrigger;
        }

        if(timeGoBackgroundTrigger!=null){
            timeTriggeredByGoBackground=(long)timeGoBackgroundTrigger;
        }

        if(timeRPCRequest!=null){
            timeBeforeRPCRequest=(long)timeRPCRequest;
        }

        if(timeFinishRPCRequest!=null){
            timeFinishRPCRequestStamp=(long)timeFinishRPCRequest;
        }

        if(timeInstantRunStart!=null){
            timeStartInstantRun=(long)timeInstantRunStart;
        }

        if(timeInstantRunFinish!=null){
            timeFinishInstantRun=(long)timeInstantRunFinish;
        }

        // App-start-to-trigger time is logged only for Recovery and ColdStartUp, whose start point
        // is the process launch time.
        if ("Recovery".equals(trigger)) {
            instantRunLogMap.put("timeAPPStartToTrig",String.valueOf(timeTriggeredByRecovery - processLaunchTimeStamp));
            instantRunLogMap.put("timeTrigToRPCRequest",String.valueOf(timeBeforeRPCRequest-timeTriggeredByRecovery));
        }else if("ColdStartUp".equals(trigger)){
            instantRunLogMap.put("timeAPPStartToTrig",String.valueOf(timeTriggeredByColdStartUp - processLaunchTimeStamp));
            instantRunLogMap.put("timeTrigToRPCRequest",String.valueOf(timeBeforeRPCRequest-timeTriggeredByColdStartUp));
        }else if("GoBackground".equals(trigger)){
            instantRunLogMap.put("timeTrigToRPCRequest",String.valueOf(timeBeforeRPCRequest-timeTriggeredByGoBackground));
        }

        // RPC and apply durations are added for any non-empty trigger, including triggers that got
        // no timing keys above.
        if(!TextUtils.isEmpty(trigger)){
            instantRunLogMap.put("timeRPCRequest",String.valueOf(timeFinishRPCRequestStamp-timeBeforeRPCRequest));
            instantRunLogMap.put("timeRPCRequestToInstantRun",String.valueOf(timeStartInstantRun-timeFinishRPCRequestStamp));
            instantRunLogMap.put("timeInstantRun",String.valueOf(timeFinishInstantRun-timeStartInstantRun));
        }

        return instantRunLogMap;
    }
    //用于存储已经添加的补丁
    private void saveInstantRunPatches(Map<Pair<String, String>, String> instantRunMap, String newPatchVersion, String newPatchIssueDesc){
        // Nothing is saved when the add result is null or empty.
        if (instantRunMap == null || instantRunMap.isEmpty()) {
            return;
        }

        // The app versionName is saved with the list. If it cannot be read, the method returns
        // without saving anything.
        String appVersion = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo= manager.getPackageInfo(context.getPackageName(), 0);

            appVersion = packageInfo.versionName;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("IRMoniter","version not find");
            return;
        }

        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored list is a '>'-separated string of bundle names. It is split into a set, this
        // add's bundle names are added, and the set is joined again, so duplicates collapse and
        // the order follows HashSet iteration. Example: stored "a>b" plus bundles "a" and "c"
        // gives a, b and c in some order.
        String savePatchsList = defaultSp.getString("InstantRunPatchsList", "");

        String bundleNameFinal = "";

        HashSet<String> set = new HashSet<String>();
        if (!TextUtils.isEmpty(savePatchsList)) {
            String[] bundleStringArray = savePatchsList.split(">");
            set.addAll(Arrays.asList(bundleStringArray));
        }

        for (Pair<String, String> key : instantRunMap.keySet()) {
            if (key.first.equals("BundleName")) {
                set.add(key.second);
            }
        }

        for (String bundle : set) {
            if (bundleNameFinal.isEmpty()) {
                bundleNameFinal = bundle;
            } else {
                bundleNameFinal = bundleNameFinal + ">" + bundle;
            }
        }

        // The old keys are cleared before the new values are written, so all four keys describe
        // this patch.
        defaultSp.edit().remove("InstantRunPatchsList").remove("NewInstantRunPatchVersion")
                        .remove("InstantRunPatchIssueDesc").remove("appVersionNameOfPatch").apply();
        defaultSp.edit().putString("InstantRunPatchsList", bundleNameFinal)
                .putString("NewInstantRunPatchVersion", newPatchVersion)
                .putString("InstantRunPatchIssueDesc", newPatchIssueDesc)
                .putString("appVersionNameOfPatch", appVersion)
                .apply();
    }

    /**
     * Returns milliseconds from the trigger's start point to now. The start point is the process
     * launch for ColdStartUp and Recovery and the stored background timestamp for GoBackground;
     * any other or empty trigger returns 0. A missing start point counts as 0, so the result is
     * the whole elapsedRealtime since boot. Example: launch at 10000 and now 13000 give 3000.
     */
    private static long getTriggerElapsedTime(String trigger) {
        if (TextUtils.isEmpty(trigger)) {
            return 0;
        }
        Object startTime;
        if (trigger.equals("ColdStartUp") || trigger.equals("Recovery")) {
            startTime = DataProvider.getData("process_launch_time");
        } else if (trigger.equals("GoBackground")) {
            startTime = HotPatchDataProvider.getData("timeTriggeredByGoBackground");
        } else {
            return 0;
        }
        long processStartTimeStamp = startTime != null ? (long) startTime : 0;
        return SystemClock.elapsedRealtime() - processStartTimeStamp;
    }

    /**
     * Takes the active hotpatch out. When none is active (version empty or "0") it returns false
     * without touching any patch. Otherwise it cleans all three kinds, then either rolls back in
     * the running process when forced, or stores an "andfix" marker of "0" so monitorAndfixSuccess
     * reports the rollback later. The result is true only when the cleaning calls did not throw.
     */
    protected boolean rollback(boolean isForce, DynamicReleaseEntity entity) {
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyRollback(isForce=" + isForce + ")");
        String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        if (StringUtil.isEmpty(curHotpatchVersion) || StringUtil.equals(curHotpatchVersion, "0")) {
            TraceLogger.w("DynamicRelease", "No need to rollback hotpatch: curHotpatchVersion=" + curHotpatchVersion);
            // Process killing, paused by processDynamicReleaseWithTrigger, is resumed here because
            // nothing else runs for this request.
            KillProcess.getInstance(context).resumeKillProcess();
            return false;
        }
        boolean rollbackResult = false;
        boolean needDelaySetNeedRestart = false;
        // Defaults to a delayed resume. The deferred and failure paths switch to a delayed restart
        // flag instead.
        boolean needDelayResumeKillProcess = true;
        
        try {
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }
            rollbackResult = true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        }

        if (rollbackResult) {
            if (isForce) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", "Call PatchManager.rollback() now.");
                // The managers' rollback removes the patch from the running process, so the log
                // context is reset to "0", "0" and "-" immediately and process killing resumes
                // without a restart.
                AlipayAndfixManager.getInstance().getPatchManager().rollback();
                AInstantRunManager.getInstance().rollback();
                
                Map<String, String> logParams = entity.getLogParams();
                // issueDesc falls back to "0" when diffVersionSuffix finds no digits to report.
                String diffSuffix = diffVersionSuffix(curHotpatchDesc, entity.getIssueDesc());
                if (!TextUtils.isEmpty(diffSuffix)) {
                    logParams.put("issueDesc", diffSuffix);
                } else {
                    logParams.put("issueDesc", "0");
                }
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, true));
                
                LoggerFactory.getLogContext().setHotpatchVersion("0");
                LoggerFactory.getLogContext().setHotpatchDesc("0");
                LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                KillProcess.getInstance(context).resumeKillProcess();
            } else {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Don't call PatchManager.rollback() immediately.");
                SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
                // "0" under the andfix key is the rollback marker that monitorAndfixSuccess checks
                // for; no issueDesc or fromFile is stored with it.
                sp.edit().putString("andfix", "0")
                         .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion())
                         .apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='0'");
                KillProcess.setNeedRestart(context, true);
                needDelaySetNeedRestart = true;
                needDelayResumeKillProcess = false;
            }
        } else {
            // Failure path: a rollback failure is logged for the current version, cleaning is
            // tried again, and a restart is flagged.
            Map<String, String> logParams = entity.getLogParams();
            String diffSuffix = diffVersionSuffix(curHotpatchDesc, entity.getIssueDesc());
            if (!TextUtils.isEmpty(diffSuffix)) {
                logParams.put("issueDesc", diffSuffix);
            } else {
                logParams.put("issueDesc", "0");
            }
            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
            
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            
            // Delete dexPatch when rollback
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                DexPatchManager.getInstance().cleanPatches(false, true);
            }
            KillProcess.setNeedRestart(context, true);
            needDelaySetNeedRestart = true;
            needDelayResumeKillProcess = false;
        }
        // Same delayed repeat of the restart flag or resume as at the end of applyHotpatch.
        if (needDelaySetNeedRestart || needDelayResumeKillProcess) {
            final boolean delaySetNeedRestart = needDelaySetNeedRestart;
            final boolean delayTrigKillProcess = needDelayResumeKillProcess;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    if (delaySetNeedRestart) {
                        KillProcess.setNeedRestart(context, true);
                    }
                    if (delayTrigKillProcess) {
                        KillProcess.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }
        return rollbackResult;
    }

    /**
     * Stores the hotpatch state into the cache file.
     */
    public static void storeHotpatchState(Context context, String drv, String filePath, String issueDesc) {
        // The cache file is deleted and recreated on each call. A failed create raises an
        // IOException, which is caught and logged like any other error here.
        BufferedOutputStream out = null;
        try {
            File hotpatchCacheFile = new File(context.getFilesDir(), HOTPACH_CACHE);
            if (hotpatchCacheFile.exists()) {
                FileUtil.deleteFile(hotpatchCacheFile);
            }
            if (!hotpatchCacheFile.createNewFile()) {
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);
            }
            out = new BufferedOutputStream(new FileOutputStream(hotpatchCacheFile));
            // Fields are written in the order drv, file path, issue description, product version.
            // restoreHotpatchState reads them in exactly this order, so any change must update
            // both methods.
            ByteOrderDataUtil.writeString(out, drv);
            ByteOrderDataUtil.writeString(out, filePath);
            ByteOrderDataUtil.writeString(out, issueDesc);
            ByteOrderDataUtil.writeString(out, "" + LoggerFactory.getLogContext().getProductVersion());
            out.flush();
            // The stream is closed and set to null on success, so the close in the finally block
            // only acts after an error.
            StreamUtil.closeSafely(out);
            out = null;
            LoggerFactory.getTraceLogger().debug("DynamicRelease",
                    "storeHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath
                            + ", issueDesc=" + issueDesc
                            + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            StreamUtil.closeSafely(out);
        }
    }
    
    /**
     * Re-applies the hotpatch stored in the cache file.
     */
    public static void restoreHotpatchState(Context context) {
        File homeDir = context.getFilesDir();
        File hotpatchCacheFile = new File(homeDir, HOTPACH_CACHE);
        // Nothing happens when no cache file exists, which is the normal state after applyHotpatch
        // has finished.
        if (hotpatchCacheFile.exists()) {
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(hotpatchCacheFile));
                String drv = ByteOrderDataUtil.readString(in);
                String filePath = ByteOrderDataUtil.readString(in);
                String issueDesc = ByteOrderDataUtil.readString(in);
                String productVersion = ByteOrderDataUtil.readString(in);
                // The replay is skipped when the cache belongs to another app version, when the
                // cached version is already active, or when a file with the same name already
                // exists in the "apatch" directory under files.
                if (!LoggerFactory.getLogContext().getProductVersion().equals(productVersion)) {
                    return; // hotpatch state not match current productVersion
                }
                if (StringUtil.equals(drv, LoggerFactory.getLogContext().getHotpatchVersion())) {
                    return; // same version
                }
                File patchFile = new File(filePath);
                if (new File(new File(homeDir, "apatch"), patchFile.getName()).exists()) {
                    return; // same patch
                }
                LoggerFactory.getTraceLogger().debug("DynamicRelease",
                        "restoreHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath
                                + ", issueDesc=" + issueDesc
                                + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
                // An entity is rebuilt from the cached version, description and path, then applied
                // through the same apply path as a fresh release.
                DynamicReleaseEntity entity = new DynamicReleaseEntity(drv, drv, drv, null, issueDesc, filePath);
                HotpatchProcessor processor = new HotpatchProcessor(context);
                // Only a successful replay is reported to the release context; applyHotpatch
                // deletes the cache file either way.
                if (processor.applyHotpatch(entity)) {
                    List<DynamicReleaseEntity> list = new ArrayList<DynamicReleaseEntity>(1);
                    list.add(entity);
                    DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, list, DynamicReleaseProcessResult.SUCCESS);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            } finally {
                StreamUtil.closeSafely(in);
            }
        }
    }
    

    /**
     * Removes all five pending-record keys from the "DynamicRelease" preferences when any of them
     * is present, logging each value found. Errors are only logged. applyHotpatch calls it first,
     * so a new apply does not inherit an older pending record.
     */
    public static void cleanMonitorXXRecord(Context context, String trigger) {
        TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord from trigger:"+trigger);
        try {
            boolean needClean = false;
            SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
            if(sp.contains("dexpatch")){
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_DEXPATCH:"+sp.getString("dexpatch", "N/A"));
                needClean= true;
            }
            if(sp.contains("andfix")){
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ANDFIX:"+sp.getString("andfix", "N/A"));
                needClean= true;
            }
            if(sp.contains("issueDesc")){
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ISSUEDESC:"+sp.getString("issueDesc", "N/A"));
                needClean= true;
            }
            if(sp.contains("fromFile")){
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_FROM_FILE:"+sp.getString("fromFile", "N/A"));
                needClean= true;
            }
            if(sp.contains("clientVersion")){
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_CLIENT_VERSION:"+sp.getString("clientVersion", "N/A"));
                needClean= true;
            }
            if(needClean){
                sp.edit().remove("dexpatch")
                         .remove("andfix")
                         .remove("issueDesc")
                         .remove("fromFile")
                         .remove("clientVersion")
                         .apply();
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord do clean for trigger:"+trigger);
            }else{
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord no need clean for trigger:"+trigger);
            }
            return;
        } catch (Throwable thr) {
            TraceLogger.w("DynamicRelease", "cleanMonitorXXRecord", thr);
        }
    }

    /**
     * Reports the outcome of a pending "dexpatch" record. A null e means the patch, or the
     * rollback for version "0", worked; a non-null e means it failed. When the stored client
     * version differs from the current one nothing is reported, but the dexpatch keys are still
     * removed. The "andfix" key is left for monitorAndfixSuccess.
     */
    public static void monitorDexPatchSuccess(Context context, Throwable e) {
        TraceLogger.d("DynamicRelease", "HotpatchProcessor monitorDexPatchSuccess() e is null "+(e==null));
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (sp.contains("dexpatch")) {
            TraceLogger.d("DynamicRelease", "HotpatchProcessor monitorDexPatchSuccess() sp.contains(KEY_DEXPATCH) is true");
            String newHotpatchVersion = sp.getString("dexpatch", null);
            String newHotpatchDesc = sp.getString("issueDesc", "");
            String newHotpatchBundleVersion = sp.getString("fromFile", "-");
            String targetClientVersion = sp.getString("clientVersion", "unknown");
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("DynamicRelease", "monitorDexPatchSuccess() newHotpatchVersion="+newHotpatchVersion+" vs curHotpatchVersion="+curHotpatchVersion+" newHotpatchDesc="+newHotpatchDesc+" vs curHotpatchDesc="+curHotpatchDesc+" newHotpatchBundleVersion="+newHotpatchBundleVersion+" vs curHotpatchBundleVersion="+curHotpatchBundleVersion+" targetClientVersion="+targetClientVersion+" vs curClientVersion="+curClientVersion);
            Map<String, String> logParams = new HashMap<String, String>();
            // The stored description is the default issueDesc for the logs; the diff branches
            // below may overwrite it.
            if (!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }
            // A record written under another app version is dropped without a report or a
            // log-context change.
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                // "0" marks a rollback record rather than a new patch version.
                if ("0".equals(newHotpatchVersion)) {
                    if (e == null) {
                        // rollback success, set hotpatch version to 0
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(diffSuffix)) {
                            logParams.put("issueDesc", diffSuffix);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, false));

                        List<DynamicReleaseEntity> rollbackEntities = new ArrayList<DynamicReleaseEntity>(1);
                        // The release context is told that the previous version was rolled back,
                        // with quickRollback set to 1 on the entity it receives.
                        DynamicReleaseEntity entityForRollback = new DynamicReleaseEntity(curHotpatchVersion, curHotpatchVersion, curHotpatchVersion, null, null, null);
                        entityForRollback.setQuickRollback(1);
                        rollbackEntities.add(entityForRollback);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackEntities, null, DynamicReleaseProcessResult.SUCCESS);
                    } else {
                        String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(diffSuffix)) {
                            logParams.put("issueDesc", diffSuffix);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", e, logParams);
                    }
                } else {
                    // On success, the log context takes the stored version, description and bundle
                    // info, then success logs and the release-context result are written as in an
                    // immediate apply.
                    if (e == null) {
                        // apply success, set hotpatch version to drv
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Success", withInstantFlag(logParams, false));
                        String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(diffSuffix)) {
                            logParams.put("issueDesc", diffSuffix);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, false));
                        }
                        List<DynamicReleaseEntity> applyEntities = new ArrayList<DynamicReleaseEntity>(1);
                        DynamicReleaseEntity entityForApply = new DynamicReleaseEntity(newHotpatchVersion, newHotpatchVersion, newHotpatchVersion, null, newHotpatchDesc, null);
                        entityForApply.setQuickRollback(1);
                        applyEntities.add(entityForApply);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyEntities, DynamicReleaseProcessResult.SUCCESS);
                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                        LoggerFactory.getLogContext().upload("alivereport");
                    } else {
                        // On failure, both failure logs are written and all three patch kinds are
                        // cleaned so the failed patch does not load again.
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Fail", e, logParams);
                        String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(diffSuffix)) {
                            logParams.put("issueDesc", diffSuffix);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
                        }
                        // apply fail, clean the patches
                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        DexPatchManager.getInstance().cleanPatches(false, true);
                    }
                }
            }
            // Only DexPatch-related keys are removed; a pending "andfix" record stays for
            // monitorAndfixSuccess.
            sp.edit().remove("dexpatch").remove("issueDesc").remove("fromFile").remove("clientVersion").apply();
        }
    }
    
    /**
     * Reports the outcome of a pending "andfix" record, written by applyHotpatch's deferred paths
     * or by a non-forced rollback. The log context is updated in every process. Logs,
     * release-context results, cleanup and removal of the record happen only in the main process,
     * so in other processes the record stays for the main process to handle.
     */
    public static void monitorAndfixSuccess(Context context, Throwable e) {
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (sp.contains("andfix")) {
            String newHotpatchVersion = sp.getString("andfix", null);
            String newHotpatchDesc = sp.getString("issueDesc", "");
            String newHotpatchBundleVersion = sp.getString("fromFile", "-");
            String targetClientVersion = sp.getString("clientVersion", "unknown");
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();
            TraceLogger.d("DynamicRelease", "monitorAndfixSuccess() newHotpatchVersion="+newHotpatchVersion+" vs curHotpatchVersion="+curHotpatchVersion+"newHotpatchDesc="+newHotpatchDesc+" vs curHotpatchDesc="+curHotpatchDesc+"newHotpatchBundleVersion="+newHotpatchBundleVersion+" vs curHotpatchBundleVersion="+curHotpatchBundleVersion+" targetClientVersion="+targetClientVersion+" vs curClientVersion="+curClientVersion);
            Map<String, String> logParams = new HashMap<String, String>();
            if (!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                // "0" is the marker that rollback writes for a deferred rollback.
                if ("0".equals(newHotpatchVersion)) {
                    if (e == null) {
                        // rollback success, set hotpatch version to 0
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        if (isMainProcess) {
                            String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(diffSuffix)) {
                                logParams.put("issueDesc", diffSuffix);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, false));
                            List<DynamicReleaseEntity> rollbackEntities = new ArrayList<DynamicReleaseEntity>(1);
                            DynamicReleaseEntity entityForRollback = new DynamicReleaseEntity(curHotpatchVersion, curHotpatchVersion, curHotpatchVersion, null, null, null);
                            entityForRollback.setQuickRollback(1);
                            rollbackEntities.add(entityForRollback);
                            DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), rollbackEntities, null, DynamicReleaseProcessResult.SUCCESS);
                        }
                    } else {
                        if (isMainProcess) {
                            String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(diffSuffix)) {
                                logParams.put("issueDesc", diffSuffix);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", e, logParams);
                        }
                    }
                } else {
                    if (e == null) {
                        // apply success, set hotpatch version to drv
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
                        // Reporting and the foreground event run only in the main process, so the
                        // same success is not logged once per process.
                        if (isMainProcess) {
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Success", withInstantFlag(logParams, false));
                            String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(diffSuffix)) {
                                logParams.put("issueDesc", diffSuffix);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", withInstantFlag(logParams, false));
                            }
                            List<DynamicReleaseEntity> applyEntities = new ArrayList<DynamicReleaseEntity>(1);
                            DynamicReleaseEntity entityForApply = new DynamicReleaseEntity(newHotpatchVersion, newHotpatchVersion, newHotpatchVersion, null, newHotpatchDesc, null);
                            entityForApply.setQuickRollback(1);
                            applyEntities.add(entityForApply);
                            DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, applyEntities, DynamicReleaseProcessResult.SUCCESS);
                            LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                            LoggerFactory.getLogContext().upload("alivereport");
                        }
                    } else {
                        // On failure, the main process logs and cleans all kinds; other processes
                        // only skip the log-context update.
                        if (isMainProcess) {
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1, "Start|Download|Verify|Fail", e, logParams);
                            String diffSuffix = diffVersionSuffix(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(diffSuffix)) {
                                logParams.put("issueDesc", diffSuffix);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
                            }
                            // apply fail, clean the patches
                            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                            AInstantRunManager.getInstance().cleanPatches(true);
                            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                                DexPatchManager.getInstance().cleanPatches(false, true);
                            }
                        }
                    }
                }
            }
            if (isMainProcess) {
                sp.edit().remove("andfix").remove("issueDesc").remove("fromFile").remove("clientVersion").apply();
            }
        }
    }

    /**
     * Compares two descriptions as strings aligned from the right, treating missing characters of
     * the new one as '0'. Each current character is kept where its new counterpart is '0' and
     * differs; every other position becomes '0'. Returns null when the current one is empty, both
     * are equal, or nothing was kept. Examples: "101" vs "001" gives "100"; "12" vs "3" gives
     * "10"; "12" vs "13" gives null.
     */
    private static String diffVersionSuffix(String curVersion, String newVersion) {
        if (newVersion == null) newVersion = "";
        if (TextUtils.isEmpty(curVersion) || curVersion.equals(newVersion)) {
            return null;
        }
        StringBuilder diffVersion = new StringBuilder();
        boolean diffNotZero = false;
        // Only the length of the current description is walked, so extra leading characters of the
        // new one are ignored. Example: "1" vs "10" gives "1".
        for (int i = 0; i < curVersion.length(); i++) {
            char curChar = curVersion.charAt(curVersion.length() - 1 - i);
            char newChar = (i < newVersion.length()) ? newVersion.charAt(newVersion.length() - 1 - i) : '0';
            if ('0' == newChar && newChar != curChar) {
                diffVersion.insert(0, curChar);
                diffNotZero = true;
            } else {
                diffVersion.insert(0, '0');
            }
        }

        if (diffNotZero) {
            return diffVersion.toString();
        }
        return null;
    }

    /**
     * Returns a new map with the given parameters plus "instant" set to "true" or "false". The
     * caller's map is left unchanged, and a null input gives a map holding only the flag.
     */
    private static Map<String, String> withInstantFlag(Map<String, String> logParams, boolean needInstant) {
        Map<String, String> params = new HashMap<String, String>();
        if (logParams != null) {
            params.putAll(logParams);
        }
        params.put("instant", String.valueOf(needInstant));
        return params;
    }

    /**
     * Asks the AndFix manager for the patch's source description and replaces commas with '|', so
     * "a,b" becomes "a|b". A null or empty result, or a thrown error, yields "-", the same
     * placeholder that rollback writes into the log context.
     */
    private static String getPatchFileInfo(String filePath) {
        String newHotpatchBundleVersion = null;
        try {
            newHotpatchBundleVersion = AlipayAndfixManager.getInstance().getPatchManager().getPatchFromFile(filePath);
            if (newHotpatchBundleVersion != null) {
                newHotpatchBundleVersion = newHotpatchBundleVersion.replace(",", "|");
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }

        return TextUtils.isEmpty(newHotpatchBundleVersion) ? "-" : newHotpatchBundleVersion;
    }
}
