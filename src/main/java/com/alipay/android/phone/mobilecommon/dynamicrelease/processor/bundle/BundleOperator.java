/*
 * Runs the bundle items of one dynamic-release response through processResInfo in four steps.
 * First it splits the items by status and announces the start to the caller's callback. Then it
 * stores the items in the database, downloads the ones to apply, and hands the remaining entities
 * to DynamicReleaseCenterOperator.processEntities. Items with resStatus 0 become rollback entities
 * and are never downloaded. A database failure ends the run before any download, and a failed
 * download drops a whole group of entities rather than a single one; error codes -4, -5 and -9
 * reach the callback through onFailed.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.ItemListHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BundleOperator implements IResOperator {
    @Override
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resourceInfo, List<DynamicResourceItem> itemList) {
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w("DynamicRelease", "process bundle in tools process");
        }else if(LoggerFactory.getProcessInfo().isMainProcess()){
            TraceLogger.w("DynamicRelease", "process bundle in main process");
        }
        String bizType = resourceInfo.bizType.name();
        String version = resourceInfo.version;
        IDynamicReleaseCallback outerCallback = requestInfo.callback;
        //step1:tell outer callback
        List<DynamicReleaseEntity> applyRollbackList = null;
        List<DynamicResourceItem> applyDownloadList = null;
        for (DynamicResourceItem resourceItem : itemList) {
            // Status 0 marks a rollback item, which is wrapped as an entity at once and skips
            // download; every other status goes into applyDownloadList as a raw item. Each list
            // stays null if no item falls into it.
            if (0 == resourceItem.resStatus.intValue()) {
                if (null == applyRollbackList) {
                    applyRollbackList = new ArrayList<>();
                }
                applyRollbackList.add(new DynamicReleaseEntity(version, resourceItem));
            } else {
                if (null == applyDownloadList) {
                    applyDownloadList = new ArrayList<>();
                }
                applyDownloadList.add(resourceItem);
            }
        }
        if (null != outerCallback) {
            try {
                // onStart gets every non-null item as an entity, rollback ones included, with the
                // rollback subset passed separately. A throwing callback is only logged, so
                // storing still happens.
                List<DynamicReleaseEntity> applyList = new ArrayList<>();
                for (DynamicResourceItem resourceItem : itemList) {
                    if(null!=resourceItem) {
                        applyList.add(new DynamicReleaseEntity(version, resourceItem));
                    }
                }
                outerCallback.onStart(applyList, applyRollbackList);
            } catch (Throwable throwable) {
                TraceLogger.w("DynamicRelease", throwable);
            }
        }
        //step2:insert db
        Throwable insertFailed = null;
        try {
            // Items are stored before any download, under bizType and version. On failure each
            // item gets a Start|Fail_Database log with its own status, the caller gets -4, and the
            // method returns without downloading or processing anything.
            DynamicReleaseDatabaseHelper.getInstance(context).insertDynamicResourceItem(bizType, version, itemList);
        } catch (Throwable throwable) {
            TraceLogger.e("DynamicRelease", "Failed to insert: " + StringUtil.collection2String(itemList) + " into database. ", throwable);
            insertFailed = throwable;
        }
        if (null != insertFailed) {
            for (DynamicResourceItem resourceItem : itemList) {
                DynamicReleaseBehaveLogger.writeLog(bizType, resourceItem.resId, resourceItem.resVersion, resourceItem.resStatus.intValue(), "Start|Fail_Database", insertFailed, resourceItem.getLogParams());
            }
            TraceLogger.w("DynamicRelease", insertFailed);
            onFailed(outerCallback, -4, insertFailed.getMessage());
            return;
        }
        //step3:download
        List<DynamicReleaseEntity> downloadList = null;
        // With nothing to download the caller is told -5, yet execution still reaches the final
        // step, so rollback entities are still processed.
        if (null == applyDownloadList || applyDownloadList.isEmpty()) {
            TraceLogger.i("DynamicRelease", "applyItems is empty, no need to download.");
            onFailed(outerCallback, -5, null);
        } else {
            //download 策略：延迟与重试次数
            long downloadDelay = StrategyFactory.getInstance(context).getDownloadDelay(DynamicReleaseBehaveLogger.when);
            int maxRetry = StrategyFactory.getInstance(context).getMaxRetry(DynamicReleaseBehaveLogger.when);
            // The fetcher's result may be null or empty, and it is checked before every use below.
            downloadList = DynamicReleaseCenterOperator.getInstance(context).getResourceFetcher().downloadItems(resourceInfo, applyDownloadList, requestInfo, downloadDelay,maxRetry, outerCallback);
            //check download result
            Set<String> applyRollbackItems = ItemListHelper.collect(applyDownloadList, applyRollbackList, true);
            TraceLogger.i("DynamicRelease", "applyRollbackItems=" + StringUtil.collection2String(applyRollbackItems));
            Set<String> downloadFailedItems = ItemListHelper.collect(applyDownloadList, downloadList, false);
            TraceLogger.i("DynamicRelease", "downloadFailedItems=" + StringUtil.collection2String(downloadFailedItems));
            boolean rollbackFailed = false;
            boolean applyFailed = false;
            if (!downloadFailedItems.isEmpty()) {
                for (String itemName : downloadFailedItems) {
                    if (applyRollbackItems.contains(itemName)) {
                        rollbackFailed = true;
                    } else {
                        applyFailed = true;
                    }
                    // Once both flags are set no further name can change them, so the loop stops.
                    // Example: failed {a, b} with rollback names {a} sets rollbackFailed on a and
                    // applyFailed on b, then breaks.
                    if (rollbackFailed && applyFailed) {
                        break;
                    }
                }
            }
            if (!rollbackFailed && !applyFailed) {
                TraceLogger.i("DynamicRelease", "All [*apply] bundle download success, continue processing.");
            } else {
                if (null == downloadList || downloadList.isEmpty()) {
                    TraceLogger.i("DynamicRelease", "All [*apply] bundle download failed, continue processing.");
                } else {
                    //Remove some
                    Iterator<DynamicReleaseEntity> iterator = downloadList.iterator();
                    while (iterator.hasNext()) {
                        DynamicReleaseEntity releaseEntity = iterator.next();
                        if (applyRollbackItems.contains(releaseEntity.resId)) {
                            if (rollbackFailed) {
                                TraceLogger.d("DynamicRelease", "Remove [rollback->[apply]] DynamicReleaseEntity:" + releaseEntity);
                                iterator.remove();
                                DynamicReleaseBehaveLogger.writeLog(bizType, releaseEntity.resId, releaseEntity.resVersion, 1, "Start|Fail_Download", releaseEntity.getLogParams());
                            }
                        } else {
                            if (applyFailed) {
                                TraceLogger.d("DynamicRelease", "Remove [apply] DynamicReleaseEntity:" + releaseEntity);
                                iterator.remove();
                                DynamicReleaseBehaveLogger.writeLog(bizType, releaseEntity.resId, releaseEntity.resVersion, 1, "Start|Fail_Download", releaseEntity.getLogParams());
                            }
                        }
                    }
                }
                // Reported whenever at least one download failed, even if some entities survive
                // and are processed below.
                onFailed(outerCallback, -9, null);
            }
        }
        // Runs if either the surviving downloaded entities or the rollback entities are non-empty;
        // the request token is passed along and the last argument is null here.
        if ((null != downloadList && !downloadList.isEmpty()) || (null != applyRollbackList && !applyRollbackList.isEmpty())) {
            DynamicReleaseCenterOperator.getInstance(context).processEntities(bizType, version, requestInfo.token, downloadList, applyRollbackList, null);
        } else {
            TraceLogger.w("DynamicRelease", "[applyEntities && rollbackEntities] is empty. return.");
        }
    }

    /**
     * A null callback is ignored and any throwable from onError is logged, so callers can report
     * and carry on or return.
     */
    private void onFailed(IDynamicReleaseCallback callback, int errorCode, String errorMessage) {
        if (null != callback) {
            try {
                callback.onError(errorCode, errorMessage);
            } catch (Throwable st) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", st);
            }
        }
    }
}
