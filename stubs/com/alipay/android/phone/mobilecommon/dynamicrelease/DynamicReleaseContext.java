// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext (the release client's core):
// the processors by resource kind, entities kept for kinds without a processor, the RPC limit (SharedPreferences
// "DynamicRelease"), and the process-wide instance (DynamicReleaseContextImpl, made by name).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DynamicReleaseContext {
    private static DynamicReleaseContext instance;
    protected Context mContext;
    protected final Map<String, DynamicReleaseProcessor> mDynamicReleaseProcessors =
            new ConcurrentHashMap<String, DynamicReleaseProcessor>();
    protected final Map<String, List<DynamicReleaseEntity>> mDynamicReleaseApplyEntities =
            new ConcurrentHashMap<String, List<DynamicReleaseEntity>>();
    protected final Map<String, List<DynamicReleaseEntity>> mDynamicReleaseRollbackEntities =
            new ConcurrentHashMap<String, List<DynamicReleaseEntity>>();

    public static synchronized DynamicReleaseContext getInstance(Context context) {
        if (instance == null) {
            try {
                instance = (DynamicReleaseContext) Class.forName(
                        "com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseContextImpl")
                        .getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("no DynamicReleaseContextImpl", e);
            }
        }
        return instance;
    }

    public void registerDynamicReleaseProcessor(String type, DynamicReleaseProcessor processor) {
        mDynamicReleaseProcessors.put(type, processor);
    }

    public abstract DynamicReleaseProcessResult processDynamicReleaseInternal(String type, int requestToken,
            List<DynamicReleaseEntity> rollbackEntities, List<DynamicReleaseEntity> applyEntities, String trigger)
            throws RemoteException;

    public abstract void handleResult(String type, int requestToken, List<DynamicReleaseEntity> rollbackEntities,
                                      List<DynamicReleaseEntity> applyEntities, DynamicReleaseProcessResult result);

    public void handleResult(String type, List<DynamicReleaseEntity> rollbackEntities,
                             List<DynamicReleaseEntity> applyEntities, DynamicReleaseProcessResult result) {
        handleResult(type, 0, rollbackEntities, applyEntities, result);
    }

    /** No release RPC before now + limit (seconds). */
    public void processRpcLimit(long limit) throws RemoteException {
        mContext.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE).edit()
                .putLong("rpc_limit_until", System.currentTimeMillis() + limit * 1000).apply();
    }
}
