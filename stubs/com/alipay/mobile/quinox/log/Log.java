// Stand-in for com.alipay.mobile.quinox.log.Log: Quinox log front over android.util.Log.
package com.alipay.mobile.quinox.log;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }
}
