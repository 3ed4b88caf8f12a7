// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.tool.ConvertUtil: the SDK's device report to the RPC model.
package com.alipay.alipaysecuritysdk.mpaas.rpc.tool;

import com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;

public final class ConvertUtil {
    private ConvertUtil() {
    }

    public static ReportRequest convertFrom(DeviceRpcRequest req) {
        return new ReportRequest();
    }
}
