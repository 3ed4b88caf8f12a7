// Stand-in for com.drabelio.zeta.android.Logger (Zeta verification SDK): the older static log of the SDK,
// to android.util.Log.
package com.drabelio.zeta.android;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d("Zeta:" + tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e("Zeta:", String.valueOf(msg));
    }

    public static void exception(Throwable t) {
        Log.e("Zeta:", String.valueOf(t), t);
    }
}
