// Stand-in for com.alipay.euler.andfix.log.ReplaceLog: AndFix's static log front; writes to the Logger the
// PatchManager installed, else to android.util.Log.
package com.alipay.euler.andfix.log;

import android.util.Log;

public final class ReplaceLog {
    private static volatile Logger logger;

    private ReplaceLog() {
    }

    public static void setLogger(Logger sink) {
        logger = sink;
    }

    public static void debug(String tag, String msg) {
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (logger != null) {
            logger.error(tag, msg + "\n" + Log.getStackTraceString(t));
        } else {
            Log.e(tag, msg, t);
        }
    }

    public static void e(String tag, Throwable t) {
        error(tag, "", t);
    }

    public static void log(String tag, Throwable t) {
        error(tag, "", t);
    }
}
