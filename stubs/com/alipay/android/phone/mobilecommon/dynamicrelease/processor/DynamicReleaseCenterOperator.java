// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator: routes a
// release answer to the operator of each resource kind (hot patch, bundle) after its legality check, and hands
// downloaded entities to the release context.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.CheckLegal;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.ResourceFetcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;

import java.util.List;

public final class DynamicReleaseCenterOperator {
    private static DynamicReleaseCenterOperator instance;
    private final Context context;
    private final ResourceFetcher resourceFetcher;

    private DynamicReleaseCenterOperator(Context context) {
        this.context = context.getApplicationContext();
        this.resourceFetcher = new ResourceFetcher(this.context);
    }

    public static synchronized DynamicReleaseCenterOperator getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicReleaseCenterOperator(context);
        }
        return instance;
    }

    public ResourceFetcher getResourceFetcher() {
        return resourceFetcher;
    }

    private static IResOperator operatorFor(DynamicResourceInfo info) throws Exception {
        String name;
        switch (info.bizType) {
            case HOTPATCH:
                name = "com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotPatchOperator";
                break;
            case BUNDLE:
                name = "com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.BundleOperator";
                break;
            default:
                return null;
        }
        return (IResOperator) Class.forName(name).newInstance();
    }

    /** True when every legal resource kind found its operator. */
    public boolean processDynamicReleaseResult(RequestInfo requestInfo, List<DynamicResourceInfo> infos) {
        boolean handled = !infos.isEmpty();
        for (DynamicResourceInfo info : infos) {
            try {
                IResOperator operator = info.bizType == null ? null : operatorFor(info);
                if (operator == null || !new CheckLegal().checkLegal(context, info)) {
                    handled = false;
                    continue;
                }
                operator.processResInfo(context, requestInfo, info, info.item);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
                handled = false;
            }
        }
        return handled;
    }

    public void processEntities(String bizType, String version, int token, List<DynamicReleaseEntity> applyEntities,
                                List<DynamicReleaseEntity> rollbackEntities, String trigger) {
        try {
            DynamicReleaseContext.getInstance(context).processDynamicReleaseInternal(bizType, token, rollbackEntities,
                    applyEntities, trigger);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }
    }
}
