// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester: the
// release request service (in its own process in the original).
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Bundle;
import android.os.RemoteException;

public interface IDynamicReleaseRequester {
    void handleAction(String action, Bundle data) throws RemoteException;

    int processRpcResult(Bundle data, IDynamicReleaseCallback callback) throws RemoteException;
}
