// Stand-in for com.alipay.mobile.common.netsdkextdependapi.logger.LoggerUtil: logs go straight to logcat here, so
// there is no log buffer to flush to file.
package com.alipay.mobile.common.netsdkextdependapi.logger;

public final class LoggerUtil {
    private LoggerUtil() {
    }

    public static void asyncFlushLogs2File() {
    }
}
