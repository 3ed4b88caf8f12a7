/*
 * Builds the hotpatch request parameters from the hotpatch version in the log context and the
 * issue description stored under "hotpatch_issue_desc" in the "DynamicReleaseTools" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * 生成服务端请求参数.
 *
 */
public class HotpatchRequestParameter implements DynamicReleaseRequestParameter {

    private final Context context;

    public HotpatchRequestParameter(Context context) {
        this.context = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam request = new DynamicResourceParam();

        request.bizType = DynamicResourceBizType.HOTPATCH;

        request.updateVersion = LoggerFactory.getLogContext().getHotpatchVersion();

        SharedPreferences sp= context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);

        // An empty or "0" version sends an empty issueDesc and also removes the stored
        // description, so a stale value cannot be sent later. For any other version, the stored
        // value is sent, defaulting to "" when absent.
        if (StringUtil.isEmpty(request.updateVersion) || "0".equals(request.updateVersion)) {
            sp.edit().remove("hotpatch_issue_desc").apply();
            request.issueDesc = "";
        } else {
            request.issueDesc = sp.getString("hotpatch_issue_desc", "");
        }
        return request;
    }
}
