// Stand-in for com.youku.upsplayer.util.Logger (Youku UPS SDK log): hands on to android.util.Log.
package com.youku.upsplayer.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
