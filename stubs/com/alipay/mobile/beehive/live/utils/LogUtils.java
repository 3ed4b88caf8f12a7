// Stand-in for com.alipay.mobile.beehive.live.utils.LogUtils (beehive live log): a = info or error, b = debug,
// c = warn; hands on to android.util.Log.
package com.alipay.mobile.beehive.live.utils;

import android.util.Log;

public class LogUtils {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }
}
