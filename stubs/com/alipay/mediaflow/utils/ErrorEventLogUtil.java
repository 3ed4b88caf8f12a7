// Stand-in for com.alipay.mediaflow.utils.ErrorEventLogUtil: an error event goes to the platform trace log.
package com.alipay.mediaflow.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ErrorEventLogUtil {
    public static void error(String module, String action, String code, String msg, String extra) {
        LoggerFactory.getTraceLogger().error("MediaFlowError", module + "/" + action + " code=" + code + " msg=" + msg
                + " extra=" + extra);
    }
}
