// Stand-in for com.alipay.player.util.Logger (Youku/Ant player log): hands on to android.util.Log.
package com.alipay.player.util;

import android.util.Log;

/**
 * The Throwable overloads log an empty message with the stack.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, "", t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
