// Stand-in for com.alipay.multimedia.common.logging.MLog (multimedia play logger): a tagged logger writing to
// android.util.Log.
package com.alipay.multimedia.common.logging;

import android.util.Log;

public class MLog {
    private final String tag;

    public MLog(String tag) {
        this.tag = tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
