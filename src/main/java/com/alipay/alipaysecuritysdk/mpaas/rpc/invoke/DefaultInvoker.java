/*
 * Configures and runs the device-data report RPC for the default gateway. It follows the same
 * shape as the Aliyun invoker: choose a proxy from the operation type, configure its invoke
 * context, then run the report on the executor and wait on a latch. It differs in three ways: it
 * edits the caller's header map directly, wraps the request before sending, and leaves signing and
 * encryption at the context's defaults.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.invoke;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequestWrapper;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportService;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportServiceV2;
import com.alipay.alipaysecuritysdk.mpaas.rpc.tool.ConvertUtil;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.mpaas.mgs.adapter.api.MPRpc;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 默认网关上报调用
 */

public class DefaultInvoker extends BaseInvoker {
    @Override
    public void initInvoker(Context context, String gw, Map<String, String> extraHeaders) {
        /* 获取RPC调用config */
        String appid = null;
        String workspaceid = null;
        String operType = null;
        // The gwType removal that follows acts on the caller's own map, so the caller's
        // extraHeaders loses that key.
        if (null != extraHeaders && !extraHeaders.isEmpty()) {
            /* 清除gwType，避免请求header带上该字段 */
            extraHeaders.remove(BaseInvoker.KEY_GW_TYPE);
            appid = extraHeaders.get(BaseInvoker.KEY_APPID);
            workspaceid = extraHeaders.get(BaseInvoker.KEY_WORKSPACEID);
            operType = extraHeaders.get(BaseInvoker.OPERATION_TYPE);
        }

        //判断proxy接口是定制接口还是标准接口
        if (operType != null && operType.length() > 0 && operType.equals("com.alipay.tscentercore.device.report")) {
            mDeviceFingerPrintService = MPRpc.getRpcProxy(DeviceDataReportServiceV2.class);
        }
        if (mDeviceFingerPrintService == null) {
            mDeviceFingerPrintService = MPRpc.getRpcProxy(DeviceDataReportService.class);
        }

        RpcInvokeContext rpcInvokeContext = MPRpc.getRpcInvokeContext(mDeviceFingerPrintService);
        rpcInvokeContext.setGwUrl(gw);
        // The same map, now without gwType, becomes the request headers, so later changes to it by
        // the caller are shared with this context.
        rpcInvokeContext.setRequestHeaders(extraHeaders);
        rpcInvokeContext.setRpcV2(false);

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

        if (null != mDeviceFingerPrintService) {
            mSingleThreadExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        //通过上面的RPC代理调用后台接口
                        ReportRequestWrapper reportRequestWrapper = new ReportRequestWrapper(reportRequest);
                        mReportResult = mDeviceFingerPrintService.reportStaticData(reportRequestWrapper);
                    } catch (Throwable e) {
                        // Any failure becomes an unsuccessful result carrying the exception
                        // message, so the waiting thread gets a result object.
                        mReportResult = new ReportResult();
                        mReportResult.success = false;
                        mReportResult.resultCode = "update static data error:" + e.getMessage();
                    }

                    updateStaticDataCountDown.countDown();
                }
            });

            try {
                // Blocks for up to ten minutes; if the wait ends first, the returned value may be
                // null or left over from an earlier call.
                updateStaticDataCountDown.await(DATA_UPDATE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return mReportResult;
    }
}
