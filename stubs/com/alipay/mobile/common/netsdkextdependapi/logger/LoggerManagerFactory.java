// Stand-in for com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory (mPaaS network SDK):
// hands out the one LoggerManager of the process.
package com.alipay.mobile.common.netsdkextdependapi.logger;

public final class LoggerManagerFactory {
    private static final LoggerManagerFactory INSTANCE = new LoggerManagerFactory();
    private final LoggerManager defaultBean = new LoggerManager();

    private LoggerManagerFactory() {
    }

    public static LoggerManagerFactory getInstance() {
        return INSTANCE;
    }

    public LoggerManager getDefaultBean() {
        return defaultBean;
    }
}
