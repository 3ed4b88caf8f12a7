// Stand-in for com.mpaas.multimedia.adapter.api.log.MPMediaLogger (mPaaS multimedia public API): its log, written
// to android.util.Log.
package com.mpaas.multimedia.adapter.api.log;

import android.util.Log;

public final class MPMediaLogger {
    private MPMediaLogger() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
