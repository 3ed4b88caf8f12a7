// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult: the gateway's answer to a report.
package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

public class ReportResult {
    public boolean success;
    public String resultCode;
}
