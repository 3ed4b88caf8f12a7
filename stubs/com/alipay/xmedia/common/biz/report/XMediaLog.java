// Stand-in for com.alipay.xmedia.common.biz.report.XMediaLog: an "unavailable" report goes to the monitor log
// (android.util.Log through the platform logger).
package com.alipay.xmedia.common.biz.report;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class XMediaLog {
    public static void reportUnavailable(String bizType, String subName, String code, Map<String, String> extra) {
        LoggerFactory.getTraceLogger().info("XMediaLog", "unavailable " + bizType + "/" + subName + " code=" + code
                + " extra=" + extra);
    }
}
