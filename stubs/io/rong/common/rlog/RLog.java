// Stand-in for io.rong.common.rlog.RLog (RongCloud SDK log): to android.util.Log.
package io.rong.common.rlog;

import android.util.Log;

public final class RLog {
    private RLog() {
    }

    public static void d(String tag, String msg) {
        Log.d("RongLog:" + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w("RongLog:" + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("RongLog:" + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e("RongLog:" + tag, String.valueOf(msg), t);
    }
}
