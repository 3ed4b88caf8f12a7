// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseLauncher: starts release
// requests. The release RPC needs the mPaaS release service, which is not reachable here: every request fails
// (code -1) through its callback.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DynamicReleaseLauncher {
    protected final Context mContext;
    protected Object mRpcFactory;
    protected final Map<Integer, RequestInfo> requestInfoMap = new ConcurrentHashMap<Integer, RequestInfo>();

    public DynamicReleaseLauncher(Context context) {
        mContext = context;
    }

    public abstract void start(Bundle requestData, int token, IDynamicReleaseCallback callback);

    public abstract void processRpcLimit(long limit) throws RemoteException;

    public abstract void processRpcResult(RequestInfo requestInfo, UnionResourceResult result,
                                          IDynamicReleaseCallback callback);

    protected boolean preCheckLegal(RequestInfo requestInfo, UnionResourceResult result,
                                    IDynamicReleaseCallback callback) {
        return result != null && result.info != null && !result.info.isEmpty();
    }

    public boolean cancelDownload(int token) {
        return false;
    }

    protected void rpcRequest(RuntimeInfo runtimeInfo, Object rpcFactory, RequestInfo requestInfo,
                              IDynamicReleaseCallback callback) {
        LoggerFactory.getTraceLogger().warn("DynamicRelease", "rpcRequest(" + runtimeInfo + ", when="
                + requestInfo.when + "): no release service here, request not sent");
        onFailed(callback, -1, "release service unavailable");
    }

    protected void onFailed(IDynamicReleaseCallback callback, int code, String msg) {
        if (callback != null) {
            try {
                callback.onError(code, msg);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
            }
        }
    }
}
