// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi: on-demand bundles and scene
// coverage. The app is one package with no downloadable bundles: none exists and requiring one fails.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.monitor.SceneCoverage;
import com.alipay.mobile.quinox.api.QuinoxAgent;

import java.util.List;

public final class DynamicReleaseApi {
    private static DynamicReleaseApi instance;
    private final SceneCoverage sceneCoverage;

    private DynamicReleaseApi(Context context) {
        sceneCoverage = new SceneCoverage(context.getApplicationContext());
    }

    public static synchronized DynamicReleaseApi getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicReleaseApi(context);
        }
        return instance;
    }

    public boolean isBundleExist(String bundleName) {
        return QuinoxAgent.getInstance().findBundleByName(bundleName) != null;
    }

    public void requireBundle(String bundleName, DynamicReleaseCallback callback) {
        if (callback != null) {
            callback.onFailed(-1, "bundle " + bundleName + " is not available here");
        }
    }

    public void resetSceneCoverage(List<String> bundleNames) {
        sceneCoverage.reset(bundleNames);
    }
}
