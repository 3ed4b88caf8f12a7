// Stand-in for com.alipay.alipaysecuritysdk.modules.x.MonitorUtil: module and error reports go to the mPaaS monitor
// logger.
package com.alipay.alipaysecuritysdk.modules.x;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public final class MonitorUtil {
    private MonitorUtil() {
    }

    public static void reportModule(String module, String method, String status, Map<String, String> data) {
        LoggerFactory.getMonitorLogger().keyBizTrace("SEC_SDK", module + "." + method, status, data);
    }

    public static void reportError(String type, String utdid, String status, int code, Map<String, String> data) {
        LoggerFactory.getMonitorLogger().keyBizTrace("SEC_SDK", "error" + type, status + " code=" + code, data);
    }
}
