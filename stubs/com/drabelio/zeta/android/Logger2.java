// Stand-in for com.drabelio.zeta.android.Logger2 (Zeta verification SDK): the SDK's static log, to
// android.util.Log under the "Zeta" tag prefix.
package com.drabelio.zeta.android;

import android.util.Log;

public final class Logger2 {
    private static final String PREFIX = "Zeta:";

    private Logger2() {
    }

    public static void debug(String msg) {
        Log.d(PREFIX, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(Throwable t) {
        Log.w(PREFIX, String.valueOf(t), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(PREFIX, String.valueOf(t), t);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(PREFIX, String.valueOf(msg));
    }

    public static void logError(Throwable t) {
        Log.e(PREFIX, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.e(PREFIX, String.valueOf(t), t);
    }

    public static void logThrowable(Throwable t) {
        Log.e(PREFIX, String.valueOf(t), t);
    }
}
