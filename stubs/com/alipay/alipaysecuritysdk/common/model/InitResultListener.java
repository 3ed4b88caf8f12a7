// Stand-in for com.alipay.alipaysecuritysdk.common.model.InitResultListener (Alipay device-security SDK):
// told how a device-token update ended.
package com.alipay.alipaysecuritysdk.common.model;

public interface InitResultListener {
    void onResult(Boolean success, TokenResult tokenResult, String errMsg);
}
