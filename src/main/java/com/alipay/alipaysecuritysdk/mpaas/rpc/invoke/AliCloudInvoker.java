/*
 * Sets up and runs the device-data report RPC for the Aliyun gateway through the mPaaS RPC
 * adapter. initInvoker picks a service proxy based on the operation type in the extra headers and
 * configures its invoke context with the gateway URL, headers, app id and workspace id. It turns
 * off signing and encryption. syncInvoke converts the request, runs the report on the inherited
 * single-thread executor, and blocks on a latch until the worker stores the result in the shared
 * mReportResult field or the timeout passes. initInvoker must run first, or syncInvoke sends
 * nothing.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.invoke;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.api.tool.StringTool;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportService;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportServicev2open;
import com.alipay.alipaysecuritysdk.mpaas.rpc.tool.ConvertUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.mpaas.mgs.adapter.api.MPRpc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AliCloudInvoker extends BaseInvoker {
    @Override
    public void initInvoker(Context context, String gw, Map<String, String> extraHeaders) {
        // Working on a copy lets gwType be removed without changing the caller's map; a null input
        // leaves the headers null.
        Map<String, String> requestHeaders = extraHeaders != null ? new HashMap<>(extraHeaders) : null;
        /* 获取RPC调用config */
        String appid = null;
        String workspaceid = null;
        String operType = null;
        if (null != extraHeaders && !extraHeaders.isEmpty()) {
         /* 清除gwType，避免请求header带上该字段 */
            requestHeaders.remove(BaseInvoker.KEY_GW_TYPE);
            appid = extraHeaders.get(BaseInvoker.KEY_APPID);
            workspaceid = extraHeaders.get(BaseInvoker.KEY_WORKSPACEID);
            operType = extraHeaders.get(BaseInvoker.OPERATION_TYPE);
        }

        //判断proxy接口是定制接口还是标准接口
        if (StringTool.isNotBlank(operType) && StringTool.equals(operType, "com.alipay.tscentercore.device.report")) {
            mDeviceFingerPrintService = MPRpc.getRpcProxy(DeviceDataReportService.class);
        }
        // Also covers the case where the first proxy lookup returned null.
        if (mDeviceFingerPrintService == null) {
            mDeviceFingerPrintService = MPRpc.getRpcProxy(DeviceDataReportServicev2open.class);
        }

        // The context is fetched for the chosen proxy, so it must come after the proxy choice
        // above.
        RpcInvokeContext rpcInvokeContext = MPRpc.getRpcInvokeContext(mDeviceFingerPrintService);
        rpcInvokeContext.setGwUrl(gw);
        rpcInvokeContext.setRequestHeaders(requestHeaders);
        rpcInvokeContext.setRpcV2(false);
        rpcInvokeContext.setNeedSignature(false);
        rpcInvokeContext.setEnableEncrypt(false);

        // App id and workspace id are set only when present and non-empty.
        if (!TextUtils.isEmpty(appid)) {
            rpcInvokeContext.setAppId(appid);
        }

        if (!TextUtils.isEmpty(workspaceid)) {
            rpcInvokeContext.setWorkspaceId(workspaceid);
        }
    }

    @Override
    public ReportResult syncInvoke(DeviceRpcRequest req) {
        final CountDownLatch updateStaticDataCountDown = new CountDownLatch(1);
        final ReportRequest reportRequest = ConvertUtil.convertFrom(req);

        // With no proxy nothing is sent and the method returns whatever mReportResult already
        // holds, which may be null or an earlier call's result.
        if (null != mDeviceFingerPrintService) {
            mSingleThreadExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        // The converted request is passed directly, without the wrapper
                        // DefaultInvoker uses.
                        mReportResult = mDeviceFingerPrintService.reportStaticData(reportRequest);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        mReportResult = new ReportResult();
                        mReportResult.success = false;
                        mReportResult.resultCode = "update static data error:" + e.getMessage();
                    }

                    // countDown follows the assignment, so the waiting thread sees the result
                    // stored by this run.
                    updateStaticDataCountDown.countDown();
                }
            });

            try {
                // Waits at most DATA_UPDATE_TIMEOUT, which is 600,000 ms or ten minutes. On
                // timeout or interrupt the method goes on and returns mReportResult as it stands
                // at that moment.
                updateStaticDataCountDown.await(DATA_UPDATE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return mReportResult;
    }

}
