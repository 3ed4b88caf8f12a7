// Stand-in for com.alipay.alipaysecuritysdk.mpaas.rpc.service.DeviceDataReportServicev2open: one gateway's form of the
// device-report facade.
package com.alipay.alipaysecuritysdk.mpaas.rpc.service;

public interface DeviceDataReportServicev2open extends DataReportService {
}
