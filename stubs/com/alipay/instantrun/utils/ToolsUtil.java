// Stand-in for com.alipay.instantrun.utils.ToolsUtil: the caller's source position, for log lines.
package com.alipay.instantrun.utils;

public final class ToolsUtil {
    private ToolsUtil() {
    }

    public static String getLineInfo() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 2) {
            return "";
        }
        StackTraceElement caller = trace[1];
        return " at " + caller.getFileName() + ":" + caller.getLineNumber();
    }
}
