// Stand-in for com.alipay.mobile.beehive.utils.LogUtils (beehive log): a = error or info, b/d = debug, c = warn,
// e = error; hands on to android.util.Log.
package com.alipay.mobile.beehive.utils;

import android.util.Log;

public class LogUtils {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String tag, Throwable t) {
        Log.e(tag, "", t);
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

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
