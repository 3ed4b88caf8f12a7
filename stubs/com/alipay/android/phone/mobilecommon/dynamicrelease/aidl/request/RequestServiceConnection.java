// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection (binding to
// the release request service of another process). That process does not exist in this one-process app, so no
// connection is made (require answers null).
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.content.Context;

public class RequestServiceConnection {
    private RequestServiceConnection() {
    }

    public static RequestServiceConnection require(Context context) {
        return null;
    }

    public IDynamicReleaseRequester getDynamicRequestProcessor() {
        return null;
    }

    public void release() {
    }
}
