// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequestWrapper: the report wrapped for the wallet
// gateway's interface.
package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

public class ReportRequestWrapper {
    public ReportRequest request;

    public ReportRequestWrapper(ReportRequest request) {
        this.request = request;
    }
}
