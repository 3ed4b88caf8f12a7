/*
 * Runs a dynamic-release RPC from the main process and splits its answer. start reads the request
 * fields from a Bundle, waits the strategy's delay for that timing, then runs the RPC on a serial
 * queue named DynamicReleaseRPC. preCheckLegal and processRpcResult override steps of the base
 * launcher's RPC flow. When the shared preference flag is "1" and the timing is not the user one,
 * hot-patch entries are handled here and removed from the result. Whatever remains is serialized
 * and sent over IPC to the requester service, and a positive token from that call binds the
 * callback wrapper to the connection.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseRequester;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.RequestServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallbackWrapper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主进程发起请求，热补丁结果可在主进程处理，其余结果交给 tools 进程处理
 */
public class MainDynamicReleaseLauncherImpl extends DynamicReleaseLauncher {

    public MainDynamicReleaseLauncherImpl(Context context) {
        super(context);
    }

    @Override
    public void start(Bundle bundle, final int token, final IDynamicReleaseCallback callback) {
        // A missing timing falls back to WHEN_UNKNOW; resIds, location and trigger are null when
        // the caller omitted them.
        final int when = bundle.getInt("dynamicrelease_when", StartTiming.WHEN_UNKNOW.getValue());
        final List<String> resIds = bundle.getStringArrayList("dynamicrelease_bundles");
        final String clientPosition = bundle.getString("dynamicrelease_location", null);
        final String trigger = bundle.getString("dynamicrelease_trigger", null);

        LoggerFactory.getTraceLogger().warn("DynamicRelease", ">>>>>>>MainDynamicReleaseLauncher.start: when= " + when
            + ", resIds=" + StringUtil.collection2String(resIds) + ", token=" + token + ", callback=" + callback + ", clientPosition=" + clientPosition
            + ", trigger=" + trigger);
        // Stored in a static field of the behaviour logger, so a later start call in this process
        // overwrites the timing of an earlier one.
        DynamicReleaseBehaveLogger.when = when;
        // The delay is in seconds, matching the TimeUnit passed to schedule below.
        long delay = StrategyFactory.getInstance(mContext).getDelay(when);
        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // The delayed task only hands the work to a serial executor, so RPCs from several
                // start calls run one after another rather than overlapping.
                AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
                    @Override
                    public void run() {
                        RequestInfo info = new RequestInfo();
                        info.when = when;
                        info.trigger = trigger;
                        // Resource types are looked up when the task runs, after the delay, not
                        // when start was called.
                        info.types = StrategyFactory.getInstance(mContext).getTypes(when);
                        info.resIds = resIds;
                        info.clientPosition = clientPosition;
                        rpcRequest(new RuntimeInfo(LoggerFactory.getLogContext()), mRpcFactory, info, callback);
                    }
                }, "DynamicReleaseRPC");
            }
        }, "DynamicRelease_delay", delay, TimeUnit.SECONDS);
    }

    @Override
    protected boolean preCheckLegal(RequestInfo requestInfo, UnionResourceResult result, IDynamicReleaseCallback callback) {
        // The result passes as soon as one non-null entry has items or asks for rollback; for
        // example, three entries with empty item lists and rollback false all fail the check.
        for (UnionResourceInfo resourceInfo : result.info) {
            if (resourceInfo != null && ((resourceInfo.item != null && !resourceInfo.item.isEmpty()) || resourceInfo.rollback)) {
                return true;
            }
        }
        LoggerFactory.getTraceLogger().warn("DynamicRelease", "RPC result item list is null or empty, failed with ERROR_CODE_RESULT_ILLEGAL");
        // The failure is reported to the callback with code -3 before false is returned.
        onFailed(callback, -3, null);
        return false;
    }

    @Override
    public void processRpcLimit(long limit) throws RemoteException {
        // Delegates the RPC limit to the process-wide DynamicReleaseContext instance.
        DynamicReleaseContext.getInstance(mContext).processRpcLimit(limit);
    }

    @Override
    public void processRpcResult(final RequestInfo requestInfo, final UnionResourceResult result, final IDynamicReleaseCallback callback) {
        // 热补丁在主进程处理
        if (checkIfHotPatchRpcProcessInMain()) {
            // Requests with the user timing keep their hot-patch entries in the result, so those
            // go to the tools process with everything else.
            if (requestInfo.when != StartTiming.WHEN_USER.getValue()) {
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "start process hotPatch RPC result in main");
                UnionResourceResult hotPatchResult = new UnionResourceResult(result);
                for (Iterator<UnionResourceInfo> iterator = hotPatchResult.info.iterator(); iterator.hasNext();) {
                    UnionResourceInfo info = iterator.next();
                    // Every entry that is not HOTPATCH is dropped from hotPatchResult, leaving
                    // only hot patches to process here.
                    if (info.bizType != UnionResourceBizType.HOTPATCH) {
                        iterator.remove();
                    }
                }
                // Nothing is handed to the center operator when no hot-patch entry came back.
                if (hotPatchResult.info.size() > 0) {
                    DynamicReleaseCenterOperator.getInstance(mContext).processDynamicReleaseResult(requestInfo,
                            WireLiteWrapper.toDynamicResourceResult(hotPatchResult));
                }

                // Hot-patch entries are then removed from result so the tools process does not
                // handle them a second time.
                for (Iterator<UnionResourceInfo> iterator = result.info.iterator(); iterator.hasNext();) {
                    UnionResourceInfo info = iterator.next();
                    if (info.bizType == UnionResourceBizType.HOTPATCH) {
                        iterator.remove();
                    }
                }
            }
        }

        // If every entry was a hot patch handled above, no IPC call is made and this method sends
        // nothing to the callback.
        if (result.info.size() > 0) {
            processRpcResultWithTools(requestInfo, result, callback);
        }
    }

    private void processRpcResultWithTools(RequestInfo info, UnionResourceResult result, IDynamicReleaseCallback callback) {
        // The cast expects every callback reaching this path to be a
        // DynamicReleaseCallbackWrapper; any other type throws ClassCastException.
        DynamicReleaseCallbackWrapper wrapperCallback = (DynamicReleaseCallbackWrapper) callback;
        IDynamicReleaseRequester requestProcessor = null;
        // A null connection or a null requester skips the IPC without any call to the callback.
        RequestServiceConnection conn = RequestServiceConnection.require(mContext);
        if (conn != null) {
            requestProcessor = conn.getDynamicRequestProcessor();
        }
        if (requestProcessor != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("dynamicrelease_when", info.when);
                // The remaining result is serialized with toByteArray under the rpc_result key.
                bundle.putByteArray("rpc_result", result.toByteArray());
                bundle.putString("dynamicrelease_trigger", info.trigger);
                int token = requestProcessor.processRpcResult(bundle, wrapperCallback);
                // A positive token binds the wrapper to the connection; zero or a negative token
                // leaves it unbound, and the connection is released below.
                if (token > 0) {
                    wrapperCallback.bind(token, conn);
                }
            } catch (Throwable t) {
                try {
                    DynamicReleaseBehaveLogger.writeExceptionLog("DynamicReleaseProcessResult", t.getMessage(), t);
                    try {
                        // Error code 0 with the throwable's message reports the IPC failure; an
                        // exception thrown by the callback itself is only logged.
                        wrapperCallback.onError(0, t.getMessage());
                        DynamicReleaseBehaveLogger.writeLog("DR_REQUEST", "DR_REQUEST", "DR_REQUEST", 1,
                                "Fail_Request_Ipc", null, null);
                    } catch (Throwable ignore) {
                        TraceLogger.w("DynamicRelease", ignore);
                    }
                } finally {
                    // Only an unbound connection is released; a bound wrapper keeps holding it.
                    if (!wrapperCallback.isBind()) {
                        conn.release();
                    }
                }
                return;
            }

            // The success path keeps the same rule: a connection not bound to the wrapper is
            // released here.
            if (!wrapperCallback.isBind()) {
                conn.release();
            }
        }
    }

    /**
     * hotpatch_rpc_result_process_in_main：1=主进程处理 0=tools 进程处理
     *
     * @return true=主进程 false=tools进程
     */
    public boolean checkIfHotPatchRpcProcessInMain() {
        // With no context there are no preferences to read, so hot patches default to the tools
        // process.
        if (mContext == null) {
            return false;
        }

        String hotPatchRpcProcessStatus = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("hotpatch_rpc_result_process_in_main", "0");
        // Only the exact string "1" selects the main process; the default "0" or any other value
        // means tools.
        if ("1".equals(hotPatchRpcProcessStatus)) {
            LoggerFactory.getTraceLogger().info("DynamicRelease", "hotpatch rpc result process in main");
            return true;
        }
        LoggerFactory.getTraceLogger().info("DynamicRelease", "hotpatch rpc result process in tools");
        return false;
    }

}
