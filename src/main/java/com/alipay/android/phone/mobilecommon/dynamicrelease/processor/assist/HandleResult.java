/*
 * Acts on the outcome that a dynamic release process reports, for bundle, birdnest and hotpatch
 * releases. handleProcessResult routes by the business type parsed from drt. Bundle and birdnest
 * successes delete stale cache directories, record the processed entities in
 * DynamicReleaseDatabaseHelper, log each entity and notify the callback. They then set the new
 * version in LogContext. A hotpatch success with quick rollback updates the hotpatch fields in
 * LogContext and the "hotpatch_issue_desc" entry. That entry sits in the "DynamicReleaseTools"
 * preferences, the same file that clearOldCacheFiles reads its bundle cleanup switch from. The
 * boolean results report whether the outcome was recorded as a success.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Set;

public class HandleResult {
    private static final String TAG = "DynamicRelease";

    /**
     * 处理回传结果，记录成功并回调通知
     * @param context
     * @param result
     * @param drt
     * @param drv
     * @param rollbackEntities
     * @param applyEntities
     * @param callback
     * 
     * @return 是否处理成功
     */
    public boolean handleProcessResult(final Context context,
                                        DynamicReleaseProcessResult result,
                                        String drt, 
                                        String drv,
                                        List<DynamicReleaseEntity> rollbackEntities,
                                        List<DynamicReleaseEntity> applyEntities,
                                        IDynamicReleaseCallback callback) {

        LoggerFactory.getTraceLogger().debug(
                TAG,
                "HandleResult.handleProcessResult(result=" + result + ", drt=" + drt + ", drv=" + drv
                        + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities)
                        + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
        // Mapping null to EXCEPTION sends it down the handlers' generic-error paths. Bundle and
        // birdnest then report error -8. Hotpatch returns false.
        if(result == null) {
            result = DynamicReleaseProcessResult.EXCEPTION; // 置为默认值，便于下面代码判断
        }
        
        // Enum.valueOf throws IllegalArgumentException when drt is not an exact constant name, so
        // drt must be one of the DynamicResourceBizType names.
        final DynamicResourceBizType bizType = DynamicResourceBizType.valueOf(drt);
        boolean restart = false;
        // CMD and RESOURCE results need no follow-up here and always give false.
        switch (bizType) {
            case CMD:
                break;
                
            case RESOURCE:
                break;
                
            case HOTPATCH:
                restart = handleHotpatchResult(context, result, drt, drv, rollbackEntities, applyEntities);
                break;

            case BIRDNEST:
                // 分包与基础包处理相同
            case BUNDLE:
                // Birdnest shares this handler. bizType is passed along so that the handler
                // updates the matching LogContext version.
                restart = handleBundleResult(context, result, drt, drv, rollbackEntities, applyEntities, bizType, callback);
                break;
                
            default:
                LoggerFactory.getTraceLogger().error(TAG, "Not support dynamic release type: " + bizType);
                break;
        }

        return restart;
    }
    
    /**
     * 清除老的资源。
     * <br/> APP启动时，LogContext.getBundleVersion获取到的BundleVersion，包所在的目录，不能删除。
     * @param context
     * @param bizType
     * @param drv 新版本目录，不会被删除
     */
    @SuppressWarnings("deprecation")
    public static void clearOldCacheFiles(final Context context, final DynamicResourceBizType bizType, final String drv) {
        // Versions live in subdirectories of files/<type name in lower case>, for example
        // files/bundle/<version>.
        final File bundleCacheParentDir = new File(context.getFilesDir(), bizType.name().toLowerCase());
        String oldCacheVersion = null;
        switch (bizType) {
            case BUNDLE:
                // Bundle cleanup runs only when the preference is "runtime". With the default
                // "start", nothing is deleted here.
                if("runtime".equals(context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE).getString("key_clear_bundle_cache_time", "start"))) {
                    oldCacheVersion = LoggerFactory.getLogContext().getBundleVersion();
                } else {
                    return;
                }
                
                break;
                
            case BIRDNEST:
                // For birdnest, the version now in LogContext is the one to keep. Other types
                // leave oldCacheVersion null, and nothing is deleted.
                oldCacheVersion = LoggerFactory.getLogContext().getBirdNestVersion();
                break;

            default:
                break;
        }
        
        // A missing version or "0" means no known current directory, so nothing is deleted.
        if(oldCacheVersion != null && !"0".equals(oldCacheVersion)) {
            final String oldVersionDirPath = new File(bundleCacheParentDir, oldCacheVersion).getAbsolutePath();
            final String newVersionDirPath = new File(bundleCacheParentDir, drv).getAbsolutePath();
            
            // A directory survives when its absolute path starts with either kept path, so the
            // match is by prefix. Example: keep "12" and "13" under files/bundle with directories
            // 11, 12, 120 and 13. Only 11 is deleted, because "…/120" starts with "…/12".
            File[] files = bundleCacheParentDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isDirectory() && !file.getAbsolutePath().startsWith(oldVersionDirPath) && !file.getAbsolutePath().startsWith(newVersionDirPath);
                }
            });
            
            // listFiles gives null when the parent directory does not exist or cannot be listed.
            // That case is skipped.
            if(files != null && files.length > 0) {
                for(File file : files) {
                    FileUtil.deleteFile(file);
                    TraceLogger.d(TAG, "Clear old cache files => dir: " + file + ": \r\n" + StringUtil.join(file.list(), "\r\n"));
                }
            }
        }
    }
    /**
     * Returns true only when a success result was stored in the database without any exception.
     * FAILED, NOT_PROCESSED and every other result return false.
     */
    @SuppressWarnings("deprecation")
    private boolean handleBundleResult(final Context context, 
                                        DynamicReleaseProcessResult result,
                                        String drt,
                                        String drv, 
                                        List<DynamicReleaseEntity> rollbackEntities,
                                        List<DynamicReleaseEntity> applyEntities,
                                        DynamicResourceBizType bizType,
                                        IDynamicReleaseCallback callback) {
        boolean ret = false;
        switch (result) {
            case SUCCESS_NEED_RESTART:
            case SUCCESS: {
                // Runs before LogContext is updated below, so the version kept as "old" is the one
                // still recorded, which is the running version. It sits outside the try, so a
                // failure here is not logged as Fail_Database.
                clearOldCacheFiles(context, bizType, drv);
                try { // 增加到database
                    // From here on, any Throwable, including one from the database update or from
                    // logging, moves control to the catch branch, which logs per-entity
                    // Fail_Database and reports error -6.
                    Set applyRollbackItems = ItemListHelper.collect(applyEntities, rollbackEntities, true);
                    TraceLogger.d(TAG, "handleBundleResult() -> applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
                    
                    DynamicReleaseDatabaseHelper.getInstance(context).updateDynamicResourceItemProcessed(//
                            drt, drv, rollbackEntities, applyEntities, applyRollbackItems);
                    
                    // Rollback entities are logged with status 0 and apply entities with status 1,
                    // matching the item status codes used when the release was checked.
                    if(rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for(DynamicReleaseEntity entity : rollbackEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, 
                                    entity.resId, 
                                    entity.resVersion, 
                                    0, 
                                    "Start|Success", 
                                    entity.getLogParams());
                        }
                    }
                    
                    if(applyEntities != null && !applyEntities.isEmpty()) {
                        for(DynamicReleaseEntity entity : applyEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, 
                                    entity.resId, 
                                    entity.resVersion, 
                                    1, 
                                    "Start|Download|Verify|Success",  
                                    entity.getLogParams());
                        }
                        // The callback hears of success only when apply entities exist. Its
                        // argument tells whether a restart is needed. A throwing callback is
                        // logged and does not undo ret.
                        if(callback != null) {
                            try {
                                callback.onFinish(result == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART);
                            } catch (Throwable e) {
                                TraceLogger.w(TAG, e);
                            }
                        }
                    }
                    
                    // Runs after the success logs above, so those logs still carry the previous
                    // version. Later logs carry drv.
                    if(DynamicResourceBizType.BUNDLE == bizType) {
                        TraceLogger.w(TAG, "Update LogContext.BundleVersion : " + LoggerFactory.getLogContext().getBundleVersion() + "=>" + drv);
                        LoggerFactory.getLogContext().setBundleVersion(drv); // 调用此方法，该日志就带有了新的BundleVersion
                    } else if(DynamicResourceBizType.BIRDNEST == bizType) {
                        TraceLogger.w(TAG, "Update LogContext.BirdNestVersion : " + LoggerFactory.getLogContext().getBirdNestVersion() + "=>" + drv);
                        LoggerFactory.getLogContext().setBirdNestVersion(drv); // 调用此方法，该日志就带有了新的BirdNestVersion
                    } else {
                        TraceLogger.w(TAG, "Unknown DynamicResourceBizType : " + bizType);
                    }
                    
                     ret = true;
                } catch (Throwable e) {
                    // In this branch ret stays false, even though old cache directories may
                    // already be gone.
                    if(rollbackEntities != null && !rollbackEntities.isEmpty()) {
                        for(DynamicReleaseEntity entity : rollbackEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, 
                                    entity.resId, 
                                    entity.resVersion, 
                                    0, 
                                    "Start|Fail_Database", 
                                    e, 
                                    entity.getLogParams());
                        }
                    }
                    
                    if(applyEntities != null && !applyEntities.isEmpty()) {
                        for(DynamicReleaseEntity entity : applyEntities) {
                            DynamicReleaseBehaveLogger.writeLog(drt, 
                                    entity.resId, 
                                                        entity.resVersion, 
                                    1, 
                                    "Start|Download|Verify|Fail_Database", 
                                    e, 
                                    entity.getLogParams());
                            // The callback is called inside the loop, so it gets one onError(-6)
                            // for each apply entity.
                            if(callback != null) {
                                try {
                                    callback.onError(-6, e.getMessage());
                                } catch (Throwable e2) {
                                    TraceLogger.w(TAG, e2);
                                }
                            }
                        }
                    }
                    
                    ret = false;
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            } break;
            
            // After error -7 is reported, control falls through to the NOT_PROCESSED break. No
            // entity logs are written and false is returned.
            case FAILED:{
                if(callback != null) {
                    try {
                        callback.onError(-7, null);
                    } catch (Throwable e2) {
                        TraceLogger.w(TAG, e2);
                    }
                }
            }
            case NOT_PROCESSED:
                break;
            
            // Covers EXCEPTION, which includes a null result mapped earlier, and any other value.
            // Rollback entities are logged before the callback is told, and apply entities after.
            default:{
                RuntimeException e = new RuntimeException("DynamicReleaseProcessResult:" + result);
                LoggerFactory.getTraceLogger().error(TAG, e);
                if(rollbackEntities != null && !rollbackEntities.isEmpty()) {
                    for(DynamicReleaseEntity entity : rollbackEntities) {
                        DynamicReleaseBehaveLogger.writeLog(drt, 
                                entity.resId, 
                                entity.resVersion, 
                                0, 
                                "Start|Fail_Remote", 
                                e, 
                                entity.getLogParams());
                    }
                }
                
                // No null check here. A missing callback throws inside this try and only ends up
                // in the warning log.
                try {
                    callback.onError(-8, e.getMessage());
                } catch (Throwable e3) {
                    TraceLogger.w(TAG, e3);
                }

                if(applyEntities != null && !applyEntities.isEmpty()) {
                    for(DynamicReleaseEntity entity : applyEntities) {
                        DynamicReleaseBehaveLogger.writeLog(drt, 
                                entity.resId, 
                                                    entity.resVersion, 
                                1, 
                                "Start|Download|Verify|Fail_Remote", 
                                e, 
                                entity.getLogParams());
                    }
                }
            } break;
        }

        return ret;
    }
    
    /**
     * Acts only on SUCCESS, and only on the first entity of one list. Apply entities are looked at
     * before rollback entities, and the entity must have quick rollback set to 1.
     * SUCCESS_NEED_RESTART, FAILED, NOT_PROCESSED and SUCCESS without a qualifying entity all
     * return false. No database record is written here.
     */
    private boolean handleHotpatchResult(final Context context, 
                                            DynamicReleaseProcessResult result,
                                            String drt,
                                            String drv, 
                                            List<DynamicReleaseEntity> rollbackEntities,
                                            List<DynamicReleaseEntity> applyEntities) {
        // The warning marks each SUCCESS that gets this forced LogContext handling.
        if(DynamicReleaseProcessResult.SUCCESS == result) {
            LoggerFactory.getTraceLogger().warn(
                    TAG,
                    "Force to handleHotpatchResult(result=" + result + ", drt=" + drt + ", drv=" + drv
                            + ", rollbackEntities=" + StringUtil.collection2String(rollbackEntities)
                            + ", applyEntities=" + StringUtil.collection2String(applyEntities) + ")");
        }
        
        switch (result) {
            case SUCCESS:
            {
                if(applyEntities != null && !applyEntities.isEmpty()) {// add or update
                    DynamicReleaseEntity releaseEntity = applyEntities.get(0);
                    // When quick rollback is not 1, nothing is recorded. The rollback list is not
                    // consulted either, because this is an if/else chain.
                    if(1 == releaseEntity.getQuickRollback()) {
                        LoggerFactory.getLogContext().setHotpatchVersion(releaseEntity.getDynamicReleaseVersion());
                        LoggerFactory.getLogContext().setHotpatchDesc(releaseEntity.getIssueDesc());
                        
                        String newIssueDesc = releaseEntity.getIssueDesc();
                        // The issue description is stored only when it is non-empty and has
                        // changed. apply() writes it asynchronously.
                        if(!TextUtils.isEmpty(newIssueDesc)) {
                            SharedPreferences sp = context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
                            String issueDesc = sp.getString("hotpatch_issue_desc", "");
                            if(TextUtils.equals(newIssueDesc, issueDesc)) {
                                LoggerFactory.getTraceLogger().info(TAG, "KEY_HOTPATCH_ISSUE_DESC: " + newIssueDesc + ", not updated (equals).");
                            } else {
                                sp.edit().putString("hotpatch_issue_desc", newIssueDesc).apply();
                                LoggerFactory.getTraceLogger().info(TAG, "KEY_HOTPATCH_ISSUE_DESC: " + "\"" + issueDesc + "\" -> \"" + newIssueDesc + "\"");
                            }
                        } else {
                            LoggerFactory.getTraceLogger().info(TAG, "KEY_HOTPATCH_ISSUE_DESC: newIssueDesc=" + newIssueDesc + ", not updated (empty).");
                        }
                        
                        return true;
                    }
                } else if(rollbackEntities != null && !rollbackEntities.isEmpty()) {//delete
                    // Reached only when the apply list is null or empty.
                    DynamicReleaseEntity releaseEntity = rollbackEntities.get(0);
                    if(1 == releaseEntity.getQuickRollback()) {
                        // A rollback resets the hotpatch fields to placeholders ("0", "0", "-")
                        // and removes the stored issue description.
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
                        context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE).edit().remove("hotpatch_issue_desc").apply();
                        LoggerFactory.getTraceLogger().info(TAG, "KEY_HOTPATCH_ISSUE_DESC: 0");
                        
                        return true;
                    }
                }
            }
            // A SUCCESS that did not return above falls through to this break and ends with false.
            case FAILED:
            case NOT_PROCESSED:
            default:
                break;
        }
        
        return false;
    }
}
