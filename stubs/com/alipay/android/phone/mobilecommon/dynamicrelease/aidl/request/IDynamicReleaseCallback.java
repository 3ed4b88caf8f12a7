// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback: progress
// and outcome of a release request (an IPC callback: calls may fail with RemoteException).
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

public interface IDynamicReleaseCallback {
    void onStart(List<DynamicReleaseEntity> applyList, List<DynamicReleaseEntity> rollbackList) throws RemoteException;

    void onPreDownload(String resId, boolean isDiff) throws RemoteException;

    void onDownloadProgressUpdate(String resId, double progress, boolean isDiff) throws RemoteException;

    void onPostDownload(String resId, boolean isDiff) throws RemoteException;

    void onDownloadCancelled(String resId, boolean isDiff) throws RemoteException;

    void onDownloadFailed(String resId, int code, String msg, boolean isDiff) throws RemoteException;

    void onFinish(boolean needRestart) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;
}
