// Stand-in for com.alipay.mobile.common.logging.api.LoggerFactory (mPaaS logging): hands out the process-wide
// trace, monitor and behaviour loggers, the log context and the process info. Everything goes to android.util.Log;
// nothing is uploaded.
package com.alipay.mobile.common.logging.api;

import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public final class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();
    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final ProcessInfo PROCESS_INFO = new ProcessInfo();

    private LoggerFactory() {
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS_INFO;
    }
}
