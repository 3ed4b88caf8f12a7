// Stand-in for com.alipay.alipaysecuritysdk.modules.x.EventReporter: security events go to the mPaaS monitor logger.
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(String category, String event, Map<String, String> params) {
        LoggerFactory.getMonitorLogger().keyBizTrace("SEC_SDK", category, event, params);
    }
}
