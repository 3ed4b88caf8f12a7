// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest: the device report as sent over RPC.
package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

public class ReportRequest {
}
