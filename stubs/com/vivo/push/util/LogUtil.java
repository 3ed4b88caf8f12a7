// Stand-in for com.vivo.push.util.LogUtil (vivo push SDK): the SDK's log, to android.util.Log.
package com.vivo.push.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.i("VivoPush:" + tag, String.valueOf(msg));
    }
}
