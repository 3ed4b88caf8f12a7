// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.service.DataReportService: the device-report RPC facade
// (called through an MPRpc proxy).
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequest;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportRequestWrapper;
import com.alipay.alipaysecuritysdk.mpaas.rpc.model.ReportResult;

public interface DataReportService {
    ReportResult reportStaticData(ReportRequestWrapper request);

    ReportResult reportStaticData(ReportRequest request);
}
