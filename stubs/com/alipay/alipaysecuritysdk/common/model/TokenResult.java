// Stand-in for com.alipay.alipaysecuritysdk.common.model.TokenResult (Alipay device-security SDK): the
// device token an update produced.
package com.alipay.alipaysecuritysdk.common.model;

public class TokenResult {
    public String apdidToken;
}
