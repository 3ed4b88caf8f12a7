// Stand-in for com.alipay.alipaysecuritysdk.modules.x.LogUtil: the security SDK's log lines, to android.util.Log.
package com.alipay.alipaysecuritysdk.modules.x;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
