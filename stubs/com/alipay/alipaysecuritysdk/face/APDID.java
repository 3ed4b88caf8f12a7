// Stand-in for com.alipay.alipaysecuritysdk.face.APDID (Alipay device-security SDK): the device token of
// the risk service. The native collector and its server are absent, so no token is ever issued: the
// token is empty and every update reports failure.
package com.alipay.alipaysecuritysdk.face;

import com.alipay.alipaysecuritysdk.common.model.InitResultListener;

import java.util.Map;

public final class APDID {
    private APDID() {
    }

    public static String getApdidToken(String appName) {
        return "";
    }

    public static void updateToken(String appName, Map<String, String> extras, InitResultListener listener) {
        if (listener != null) {
            listener.onResult(false, null, "device security service unavailable");
        }
    }
}
