/*
 * Routes DPLogger output to a trace logger found by reflection in the host app, and buffers
 * messages until noteLoggerInited is called. Until then, trace keeps up to 1000 entries, dropping
 * the oldest; noteLoggerInited replays them in order through trace. The logger object and one
 * Method per level are looked up on the first trace after init, then reused. Both methods
 * synchronize on the class.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 兼容代码
 */
public class LoggerImpl implements DPLogger.DPLoggerImpl {
    public static final int TRACE_LEVEL_VERBOSE_INT = 0;
    public static final int TRACE_LEVEL_DEBUG_INT = 1;
    public static final int TRACE_LEVEL_INFO_INT = 2;
    public static final int TRACE_LEVEL_WARN_INT = 3;
    public static final int TRACE_LEVEL_ERROR_INT = 4;
    private static boolean loggerInited = false;
    private static boolean realLoggerFound = false;
    private static Object traceLoggerObject;
    private static final List<LogInfo> pendingLogs = Collections.synchronizedList(new ArrayList<LogInfo>());
    private static final String[] levelNames = new String[] {"verbose", "debug", "info", "warn", "error"};
    /**
     * Indexed by the TRACE_LEVEL_* values, in the same order as levelNames, and filled during
     * logger detection.
     */
    private static final Method[] levelMethods = new Method[5];

    public void v(String tag, String msg) {
        trace(TRACE_LEVEL_VERBOSE_INT, tag, msg);
    }

    public void d(String tag, String msg) {
        trace(TRACE_LEVEL_DEBUG_INT, tag, msg);
    }

    public void i(String tag, String msg) {
        trace(TRACE_LEVEL_INFO_INT, tag, msg);
    }

    public void w(String tag, String msg) {
        trace(TRACE_LEVEL_WARN_INT, tag, msg);
    }

    public void e(String tag, String msg) {
        trace(TRACE_LEVEL_ERROR_INT, tag, msg);
    }

    public void printStackTrace(String tag, Throwable tr, String msg) {
        trace(TRACE_LEVEL_ERROR_INT, tag, (msg == null ? "" : msg) + "  "
                + Log.getStackTraceString(tr));
    }

    public synchronized static void noteLoggerInited() {
        // The flag is set before the replay so that the replayed trace calls deliver their
        // messages instead of adding them back into pendingLogs while it is being iterated.
        loggerInited = true;
        for (LogInfo info : pendingLogs) {
            trace(info.level, info.tag, info.msg);
        }
        pendingLogs.clear();
    }

    /**
     * Returns 0 when a message is buffered or delivered, and -1 when no logger object exists or
     * the call fails. A level outside 0..4 fails the array access inside the try and also gives
     * -1.
     */
    public synchronized static int trace(int level, String tag, String msg) {
        int result = 0;
        if (!loggerInited) {
            LogInfo logInfo = new LogInfo();
            logInfo.level = level;
            logInfo.tag = tag;
            logInfo.msg = msg;
            pendingLogs.add(logInfo);
            // With the cap at 1000, adding the 1001st entry removes the oldest one at index 0.
            if (pendingLogs.size() > 1000) {
                pendingLogs.remove(0);
            }
            return result;
        }
        // Detection repeats on each call until a logger other than NullTraceLogger is found.
        // Meanwhile, a NullTraceLogger that was found still receives the messages.
        if (!realLoggerFound) {
            // detect logger
            try {
                Class logFactory = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory", false,
                        DexPatchManager.getInstance().getContext().getClassLoader());
                Method getTraceLogger = logFactory.getDeclaredMethod("getTraceLogger");
                traceLoggerObject = getTraceLogger.invoke(null);
                Class<?> loggerCls = traceLoggerObject.getClass();
                for (int i = TRACE_LEVEL_VERBOSE_INT; i <= TRACE_LEVEL_ERROR_INT; ++i) {
                    levelMethods[i] = loggerCls.getMethod(levelNames[i], String.class, String.class);
                    levelMethods[i].setAccessible(true);
                }
            } catch (Throwable ignored) {
            }
            if (traceLoggerObject != null) {
                if (!"com.alipay.mobile.common.logging.api.LoggerFactory$NullTraceLogger"
                        .equals(traceLoggerObject.getClass().getName())) {
                    realLoggerFound = true;
                }
            }
        }
        if (traceLoggerObject != null) {
            try {
                levelMethods[level].invoke(traceLoggerObject, tag, msg);
            } catch (Throwable ignored) {
                result = -1;
            }
        } else {
            result = -1;
        }
        return result;
    }

    static class LogInfo {
        int level;
        String tag;
        String msg;
    }
}
