// Stand-in for com.alipay.mobile.quinox.utils.LogUtil: warning and error lines to android.util.Log.
package com.alipay.mobile.quinox.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
