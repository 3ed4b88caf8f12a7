// Stand-in for com.alipay.mobile.nebulax.common.utils.NXLogger (NebulaX): the engine's log, written to
// android.util.Log.
package com.alipay.mobile.nebulax.common.utils;

import android.util.Log;

public final class NXLogger {
    private NXLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d("NebulaX:" + tag, String.valueOf(msg));
    }
}
