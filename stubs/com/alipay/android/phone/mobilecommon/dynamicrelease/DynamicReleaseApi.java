// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi (mPaaS dynamic bundles): this
// build has no dynamic bundles, everything ships in the app, so every bundle counts as present and a require is
// answered at once as finished. Scene coverage resets go to the release client's SceneCoverage.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.monitor.SceneCoverage;

import java.util.List;

public class DynamicReleaseApi {
    private static final DynamicReleaseApi INSTANCE = new DynamicReleaseApi();

    private Context context;

    public static DynamicReleaseApi getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public boolean isBundleExist(String bundleName) {
        return true;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        callback.onFinish();
    }

    public void resetSceneCoverage(List<String> bundleNames) {
        new SceneCoverage(context).reset(bundleNames);
    }
}
