// Stand-in for com.alipay.mobile.beehive.photo.util.PhotoLogger: the photo module's log, to android.util.Log.
package com.alipay.mobile.beehive.photo.util;

import android.util.Log;

public class PhotoLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
