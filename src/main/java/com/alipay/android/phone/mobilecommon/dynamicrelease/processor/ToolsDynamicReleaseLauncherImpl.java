/*
 * Runs the dynamic-release flow inside the tools process. start reads the request fields from a
 * Bundle, waits the strategy's delay (none for a Recovery trigger) and then runs the RPC either on
 * a serial queue keyed by timing or directly. Results are processed on a serial queue; while the
 * center operator works on one, its RequestInfo sits in requestInfoMap under the request token so
 * cancelDownload can find and cancel it. RPC limits are forwarded over an IPC connection to the
 * process service, and each result that arrives on WiFi records the gap since the previous WiFi
 * result in preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process.ProcessServiceConnection;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.MonitorCoverage;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.WireLiteWrapper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 动态发布在 tools 进程中的实现
 */
public class ToolsDynamicReleaseLauncherImpl extends DynamicReleaseLauncher {

    public ToolsDynamicReleaseLauncherImpl(Context context) {
        super(context);
    }

    @Override
    public void start(final Bundle requestData, final int token, final IDynamicReleaseCallback callback) {
        final int when = requestData.getInt("dynamicrelease_when", StartTiming.WHEN_UNKNOW.getValue());
        final List<String> resIds = requestData.getStringArrayList("dynamicrelease_bundles");
        final String clientPosition = requestData.getString("dynamicrelease_location", null);
        final String trigger = requestData.getString("dynamicrelease_trigger", null);
        // user_id is only a fallback, used when the log context has no user id.
        final String userId = requestData.getString("user_id", null);
        LoggerFactory.getTraceLogger().warn("DynamicRelease", ">>>>>>>ToolsDynamicReleaseLauncher.start: when= " + when
            + ", resIds=" + StringUtil.collection2String(resIds) + ", token=" + token + ", callback=" + callback
            + ", clientPosition=" + clientPosition);
        DynamicReleaseBehaveLogger.when = when;
        // One key per timing names both the scheduled task and its serial queue, so requests with
        // the same timing share a queue.
        final String key = "dynamicrelease_rpc_" + when;
        long delay = StrategyFactory.getInstance(mContext).getDelay(when);
        // 恢复触发时不延迟
        if ("Recovery".equalsIgnoreCase(trigger)) {
            delay = 0;
        }
        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        RequestInfo info = new RequestInfo();
                        info.when = when;
                        info.trigger = trigger;
                        info.types = StrategyFactory.getInstance(mContext).getTypes(when);
                        info.resIds = resIds;
                        // The token is kept so that processRpcResult can register this request in
                        // requestInfoMap under it.
                        info.token = token;
                        info.clientPosition = clientPosition;
                        RuntimeInfo runtimeInfo = new RuntimeInfo(LoggerFactory.getLogContext());
                        if (TextUtils.isEmpty(runtimeInfo.getUserId())) {
                            runtimeInfo.setUserId(userId);
                        }
                        rpcRequest(runtimeInfo, mRpcFactory, info, callback);
                    }
                };

                // Serial is the default when serial_request is absent; false runs the RPC directly
                // on the scheduler's thread.
                if (requestData.getBoolean("serial_request", true)) {
                    AsyncTaskExecutor.getInstance().executeSerially(task, "serially_" + key);
                } else {
                    task.run();
                }
            }
        }, key, delay, TimeUnit.SECONDS);
    }

    @Override
    public void processRpcLimit(long limit) throws RemoteException {
        // A connection is requested for each call and released right after the limit is forwarded.
        ProcessServiceConnection conn = ProcessServiceConnection.request(mContext);
        conn.getDynamicReleaseProcessor().processRpcLimit(limit);
        ProcessServiceConnection.release(mContext, conn);
    }

    @Override
    public void processRpcResult(final RequestInfo requestInfo, final UnionResourceResult result, final IDynamicReleaseCallback callback) {
        AsyncTaskExecutor.getInstance().executeSerially(new Runnable() {
            @Override
            public void run() {
                recordWiFiIntervalTime();
                requestInfo.callback = callback;
                // The map entry exists only while processDynamicReleaseResult runs; cancelDownload
                // finds nothing before or after that.
                requestInfoMap.put(requestInfo.token, requestInfo);
                boolean processDynamicReleaseResult = DynamicReleaseCenterOperator.getInstance(mContext).processDynamicReleaseResult(requestInfo, WireLiteWrapper.toDynamicResourceResult(result));
                requestInfoMap.remove(requestInfo.token);

                // A false result from the center operator is only logged for coverage statistics;
                // no error is sent to the callback here.
                if (!processDynamicReleaseResult) {
                    // 插桩 统计覆盖率使用
                    MonitorCoverage.writeLog(mContext, false);
                }
            }
        }, "ProcessDynamicReleaseResult");
    }

    /**
     * 记录wifi间隔时长
     */
    private void recordWiFiIntervalTime() {
        String currentNetWorkType = NetUtil.getNetworkType(mContext);
        // Only WiFi results update the interval; other network types leave the preferences
        // untouched.
        if (NetUtil.NetLevel.LEVEL_WIFI.getDesc().equals(currentNetWorkType)) {
            SharedPreferences sp = mContext.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
            long lastWiFiTime = sp.getLong("last_wifi_time", 0);
            // Example: a last WiFi time of 1,000,000 ms and a current time of 1,600,000 ms store a
            // wifi_interval of 600,000 ms.
            if (lastWiFiTime != 0) {
                long wifiInterval = System.currentTimeMillis() - lastWiFiTime;
                sp.edit().putLong("wifi_interval", wifiInterval).apply();
            } else {
                // 用第一次进入这个版本的时间来计算wifi的间隔时间
                long upgradeTime = sp.getLong("client_upgrade_time", 0);
                // With no upgrade time stored, upgradeTime is 0 and the interval equals the
                // current epoch time in milliseconds.
                long wifiInterval = System.currentTimeMillis() - upgradeTime;
                sp.edit().putLong("wifi_interval", wifiInterval).apply();
            }
            // 记录当前wifi时间
            sp.edit().putLong("last_wifi_time", System.currentTimeMillis()).commit();
        }
    }

    @Override
    public boolean cancelDownload(int token) {
        // The lookup only succeeds while that token's result is being processed.
        RequestInfo info = requestInfoMap.get(token);
        if (info != null) {
            try {
                // A failure while cancelling is logged, and true is still returned because a
                // request was found.
                info.cancelRequest();
            } catch (Throwable t) {
                TraceLogger.e("DynamicRelease", t);
            }
            return true;
        }
        return false;
    }

}
