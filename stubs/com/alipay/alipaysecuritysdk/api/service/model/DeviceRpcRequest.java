// Stand-in for com.alipay.alipaysecuritysdk.api.service.model.DeviceRpcRequest: the device report the security SDK
// hands to an invoker (callers here set no content).
package com.alipay.alipaysecuritysdk.api.service.model;

public class DeviceRpcRequest {
}
