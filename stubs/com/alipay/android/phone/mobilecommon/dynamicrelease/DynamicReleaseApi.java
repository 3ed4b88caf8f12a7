// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi (mPaaS dynamic bundles): this
// build has no dynamic bundles, everything ships in the app, so every bundle counts as present and a require is
// answered at once as finished.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;

public class DynamicReleaseApi {
    private static final DynamicReleaseApi INSTANCE = new DynamicReleaseApi();

    public static DynamicReleaseApi getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isBundleExist(String bundleName) {
        return true;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        callback.onFinish();
    }
}
