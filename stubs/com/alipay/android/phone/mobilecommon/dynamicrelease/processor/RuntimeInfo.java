// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RuntimeInfo: the user and versions a
// release request is made for (from the log context).
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.logging.api.LogContext;

public class RuntimeInfo {
    private String userId;
    private final String productVersion;

    public RuntimeInfo(LogContext logContext) {
        this.userId = logContext.getUserId();
        this.productVersion = logContext.getProductVersion();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "RuntimeInfo{" + userId + ", " + productVersion + "}";
    }
}
