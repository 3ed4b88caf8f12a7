// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportService: one gateway's form of the
// device-report facade.
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

public interface DeviceDataReportService extends DataReportService {
}
