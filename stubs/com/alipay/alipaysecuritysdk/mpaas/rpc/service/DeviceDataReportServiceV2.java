// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportServiceV2: one gateway's form of the
// device-report facade.
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

public interface DeviceDataReportServiceV2 extends DataReportService {
}
