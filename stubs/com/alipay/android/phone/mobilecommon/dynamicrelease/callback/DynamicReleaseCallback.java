// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback: progress of a
// bundle download.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import java.util.List;

public abstract class DynamicReleaseCallback {
    public void onStart(List<String> bundleNames, List<Long> bundleSizes, long totalSize) {
    }

    public void onPreExecute() {
    }

    public void onCancelled() {
    }

    public void onFinish() {
    }

    public void onProgressUpdate(double progress) {
    }

    public void onPostExecute() {
    }

    public void onFailed(int error, String msg) {
    }
}
