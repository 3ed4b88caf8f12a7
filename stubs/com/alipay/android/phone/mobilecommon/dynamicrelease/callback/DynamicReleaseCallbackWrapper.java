// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallbackWrapper: a release
// callback that can be bound to a request token and service connection; its events are logged.
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection;

import java.util.List;

public class DynamicReleaseCallbackWrapper implements IDynamicReleaseCallback {
    private static final String TAG = "DynamicRelease";
    private int token;
    private RequestServiceConnection connection;

    public void bind(int token, RequestServiceConnection connection) {
        this.token = token;
        this.connection = connection;
    }

    public boolean isBind() {
        return connection != null;
    }

    @Override
    public void onStart(List<DynamicReleaseEntity> applyList, List<DynamicReleaseEntity> rollbackList) {
        Log.i(TAG, "onStart apply=" + applyList + " rollback=" + rollbackList);
    }

    @Override
    public void onPreDownload(String resId, boolean isDiff) {
    }

    @Override
    public void onDownloadProgressUpdate(String resId, double progress, boolean isDiff) {
    }

    @Override
    public void onPostDownload(String resId, boolean isDiff) {
    }

    @Override
    public void onDownloadCancelled(String resId, boolean isDiff) {
    }

    @Override
    public void onDownloadFailed(String resId, int code, String msg, boolean isDiff) {
        Log.w(TAG, "download of " + resId + " failed: " + code + " " + msg);
    }

    @Override
    public void onFinish(boolean needRestart) {
        Log.i(TAG, "finished (token " + token + "), needRestart=" + needRestart);
        release();
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(TAG, "error (token " + token + "): " + code + " " + msg);
        release();
    }

    private void release() {
        if (connection != null) {
            connection.release();
            connection = null;
        }
    }
}
