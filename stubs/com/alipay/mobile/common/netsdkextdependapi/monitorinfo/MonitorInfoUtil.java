// Stand-in for com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil: network monitor records go to
// the mPaaS monitor logger.
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class MonitorInfoUtil {
    private MonitorInfoUtil() {
    }

    public static void record(MonitorLoggerModel model) {
        LoggerFactory.getMonitorLogger().keyBizTrace("NETWORK", "monitor", String.valueOf(model), null);
    }
}
