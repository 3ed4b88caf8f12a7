// Stand-in for com.alipay.mobile.beehive.imagebase.utils.LogUtils: hands on to android.util.Log.
package com.alipay.mobile.beehive.imagebase.utils;

import android.util.Log;

public class LogUtils {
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
