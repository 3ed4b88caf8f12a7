// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback: progress of a
// required bundle; every step does nothing unless overridden.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import java.util.List;

public class DynamicReleaseCallback {
    public void onStart(List<String> bundleNames, List<Long> bundleSize, long totalSize) {
    }

    public void onPreExecute() {
    }

    public void onProgressUpdate(double progress) {
    }

    public void onPostExecute() {
    }

    public void onCancelled() {
    }

    public void onFinish() {
    }

    public void onFailed(int code, String msg) {
    }
}
