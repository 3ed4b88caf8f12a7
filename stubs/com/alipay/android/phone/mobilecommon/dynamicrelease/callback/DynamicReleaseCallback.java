// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback: progress of a
// bundle download.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public abstract class DynamicReleaseCallback {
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
