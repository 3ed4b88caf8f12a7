// Stand-in for com.alipay.deviceid.SgomInfoClient (Alipay device-risk SDK): collects device-risk info for a
// command id. The native collector is absent, so nothing is collected and the info is empty.
package com.alipay.deviceid;

import android.content.Context;

import java.util.Map;

public final class SgomInfoClient {
    private static final SgomInfoClient INSTANCE = new SgomInfoClient();

    private SgomInfoClient() {
    }

    public static SgomInfoClient getInstance(Context context) {
        return INSTANCE;
    }

    public Result updateSgomInfo(int command, Map<String, Object> params) {
        return new Result("");
    }

    public static class Result {
        public final String resInfo;

        Result(String resInfo) {
            this.resInfo = resInfo;
        }
    }
}
