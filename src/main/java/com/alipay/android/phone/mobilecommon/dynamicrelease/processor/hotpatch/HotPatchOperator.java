/*
 * Routes a hotpatch resource response either to a download or to a rollback, then hands the result
 * to DynamicReleaseCenterOperator.processEntities. processResInfo picks the path: a response with
 * items downloads only its first item, and a rollback with no items builds a rollback entity from
 * the hotpatch version currently in the log context. processRollbackInfo rewrites each entity's
 * "issueDesc" log parameter by removing the rolled-back entries from the current hotpatch
 * description. For failed entities, it also writes a "Start|Fail_Remote" behaviour log.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * dispatch the hotpatch entities to relative upgrader and store.
 *
 */
public class HotPatchOperator implements IResOperator {

    @Override
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resourceInfo, List<DynamicResourceItem> entityList) {

        // Only the tools and main processes are named in the trace; other processes continue
        // without a log line.
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w("DynamicRelease", "process hotpatch in tools process");
        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger.w("DynamicRelease", "process hotpatch in main process");
        }

        String bizType = resourceInfo.bizType.name();
        String version = resourceInfo.version;
        List<DynamicResourceItem> downloadedEntities = null;
        List<DynamicReleaseEntity> rollbackEntities = null;

        // A rollback response that still carries items is handled like an upgrade, by downloading
        // the first item. Only an empty rollback takes the local rollback path.
        if (resourceInfo.rollback) {
            if (entityList != null && !entityList.isEmpty()) {
                downloadedEntities = new ArrayList<DynamicResourceItem>(1);
                downloadedEntities.add(entityList.get(0));
            } else {

                // The rollback target is whatever hotpatch version the log context reports now,
                // and that value also replaces the response version passed to processEntities.
                version = LoggerFactory.getLogContext().getHotpatchVersion();

                // All three version fields get the same current version, and only the
                // quick-rollback flag comes from the response.
                DynamicReleaseEntity entity = new DynamicReleaseEntity(version, version, version, null, null, null);

                entity.setQuickRollback(resourceInfo.quickRollback);

                rollbackEntities = new ArrayList<DynamicReleaseEntity>();
                rollbackEntities.add(entity);
            }
        } else {
            downloadedEntities = new ArrayList<DynamicResourceItem>(1);
            downloadedEntities.add(entityList.get(0));
        }

        // True only on the local rollback path, where processEntities gets no downloaded entities
        // and the single rollback entity built above.
        if (downloadedEntities == null || downloadedEntities.isEmpty()) {
            DynamicReleaseCenterOperator.getInstance(context).processEntities(bizType, version, 0, null, rollbackEntities, null);
        } else {
            // download hotpatch file.
            List<DynamicReleaseEntity> entities = DynamicReleaseCenterOperator.getInstance(context).getResourceFetcher().downloadItems(
                resourceInfo, downloadedEntities, new RequestInfo(), 0, 0, null);

            // downloadedEntities always holds exactly one item here, so the download counts as
            // successful only if exactly one entity comes back. Otherwise processing stops, and
            // neither state is stored nor processEntities called.
            if (entities == null || downloadedEntities.size() != entities.size()) {
                TraceLogger.w("DynamicRelease", "processHotpatchInfo();  download failed: "
                                                        + StringUtil.collection2String(entities) + " return.");
                return;
            }

            // For a "Recovery" trigger, the downloaded version, location and issue description are
            // stored through HotpatchProcessor.storeHotpatchState before processEntities runs. The
            // call goes through reflection, and any failure is only logged.
            if ("Recovery".equalsIgnoreCase(requestInfo.trigger)) {
                try {
                    DynamicReleaseEntity entity = entities.get(0);
                    ReflectUtil.invokeMethod("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor",
                        "storeHotpatchState",
                        new Class[]{Context.class, String.class, String.class, String.class},
                        new Object[]{context, entity.getDynamicReleaseVersion(), entity.getLocation(), entity.getIssueDesc()});
                } catch (Throwable throwable) {
                    TraceLogger.w("DynamicRelease", throwable);
                }
            }
            DynamicReleaseCenterOperator.getInstance(context).processEntities(bizType, version, 0, entities, null, requestInfo.trigger);
        }
    }

    /**
     * The rollback and failed lists both get the same character-wise rewrite of "issueDesc", but
     * only entries in the failed list are logged. Changes to rollbackList entries reach callers
     * only through the params maps those entities return.
     */
    public void processRollbackInfo(List<DynamicReleaseEntity> failedList, List<DynamicReleaseEntity> rollbackList, String bizType, Throwable throwable) {

        // 1. 在发送回滚成功的行为日志之前，将回滚成功的补丁描述符写在外层围粘贴
        if (rollbackList != null && !rollbackList.isEmpty()) {
            for (DynamicReleaseEntity rollbackEntity : rollbackList) {
                Map<String, String> params = rollbackEntity.getLogParams();
                if (DynamicResourceBizType.HOTPATCH.name().equals(bizType) && params != null && params.containsKey("issueDesc")) {
                    // 将两层围粘贴描述相交得到最后的回滚之后的数值
                    String oldHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                    String issueDesc = params.get("issueDesc");
                    if (!TextUtils.isEmpty(oldHotpatchDesc) && !TextUtils.isEmpty(issueDesc) && !oldHotpatchDesc.equals(issueDesc)) {
                        StringBuilder builder = new StringBuilder();
                        // Walks both strings from the right and keeps the old character only where
                        // the issue character is '0' and the old one is not; every other position
                        // becomes '0'. Positions past the start of a shorter issueDesc count as
                        // '0'. The result is as long as the old description. Example: old "1011",
                        // issue "0011" gives "1000".
                        for (int i = 0; i < oldHotpatchDesc.length(); i++) {
                            char oneOldChar = oldHotpatchDesc.charAt(oldHotpatchDesc.length() - 1 - i);
                            char oneIssueChar = i < issueDesc.length() ? issueDesc.charAt(issueDesc.length() - 1 - i) : '0';
                            // 如果补丁描述该位为 0 且与旧值不同则保留旧值，否则取 0
                            if ('0' == oneIssueChar && oneIssueChar != oneOldChar) {
                                builder.insert(0, oneOldChar);
                            } else {
                                builder.insert(0, '0');
                            }
                        }
                        // 2. 回滚之后围粘贴的值求到了
                        String fixedDesc = builder.toString();
                        params.put("issueDesc", fixedDesc);
                    }
                }
            }
        }

        // With no failed entities, nothing is logged; only the rollback descriptions above are
        // rewritten.
        if (failedList == null || failedList.isEmpty()) {
            return;
        }

        for (DynamicReleaseEntity entity : failedList) {

            Map<String, String> params = entity.getLogParams();

            if (DynamicResourceBizType.HOTPATCH.name().equals(bizType) && params != null
                && params.containsKey("issueDesc")) {
                // 将两层围粘贴描述相交得到最后的回滚之后的数值
                String oldHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                String issueDesc = params.get("issueDesc");
                // Identical or empty descriptions skip both the rewrite and the log, so a failed
                // entity in that case produces no log at all.
                if (!TextUtils.isEmpty(oldHotpatchDesc) && !TextUtils.isEmpty(issueDesc) && !oldHotpatchDesc.equals(issueDesc)) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < oldHotpatchDesc.length(); i++) {
                        char oneOldChar = oldHotpatchDesc.charAt(oldHotpatchDesc.length() - 1 - i);
                        char oneIssueChar = i < issueDesc.length() ? issueDesc.charAt(issueDesc.length() - 1 - i) : '0';
                        // 如果补丁描述该位为 0 且与旧值不同则保留旧值，否则取 0
                        if ('0' == oneIssueChar && oneIssueChar != oneOldChar) {
                            builder.insert(0, oneOldChar);
                        } else {
                            builder.insert(0, '0');
                        }
                    }
                    // 2. 回滚之后围粘贴的值求到了
                    String fixedDesc = builder.toString();
                    params.put("issueDesc", fixedDesc);

                    // The log reports the current hotpatch version as both versions, with the
                    // rewritten params and the throwable passed by the caller.
                    String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
                    DynamicReleaseBehaveLogger.writeLog(bizType,
                        hotpatchVersion,
                        hotpatchVersion, 0,
                        "Start|Fail_Remote", throwable, params);
                }
            }
        }
    }
}
