/*
 * Holds the state and header keys shared by the gateway-specific invokers that report device data.
 * Subclasses configure a service proxy in initInvoker and then report through syncInvoke.
 * syncInvoke runs on the single-thread executor created here, and the worker passes its result
 * back through the shared mReportResult field.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.invoke;

import android.content.Context;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;
import com.alipay.alipaysecuritysdk.mpaas.rpc.service.DataReportService;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseInvoker {

    /**
     * 钱包网关
     */
    public static final String GW_WALLET = "0";
    /**
     * 阿里云
     */
    public static final String GW_ALIYUN = "1";
    /**
     * mPaaS网关
     */
    public static final String GW_MPAAS = "2";

    /**
     * Subclasses remove this key before the extra headers become request headers.
     */
    public static final String KEY_GW_TYPE = "gwType";

    /**
     * This key and the next two are read from the extra headers passed to initInvoker.
     */
    public static final String KEY_APPID = "appid";

    public static final String KEY_WORKSPACEID = "workspaceid";

    public static final String OPERATION_TYPE = "operationType";

    public abstract void initInvoker(Context context, String gw, Map<String, String> extraHeaders);

    public abstract ReportResult syncInvoke(DeviceRpcRequest req);

    /* 上报service类 */
    protected DataReportService mDeviceFingerPrintService = null;
    /**
     * Written on the executor thread and read by the thread waiting in syncInvoke after the latch;
     * it is kept between calls, so a call that times out can return an earlier result.
     */
    protected ReportResult mReportResult = null;
    protected ExecutorService mSingleThreadExecutor = null;

    /**
     * 600 * 1000 ms = 600,000 ms, or ten minutes, of waiting in syncInvoke.
     */
    protected static final int DATA_UPDATE_TIMEOUT = 600 * 1000;

    /**
     * 创建单线程
     */
    public BaseInvoker() {
        // A single thread means report calls on one invoker run one at a time, in the order they
        // were submitted.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }
}
