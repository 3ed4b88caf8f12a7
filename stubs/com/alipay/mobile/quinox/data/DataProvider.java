// Stand-in for com.alipay.mobile.quinox.data.DataProvider: process-wide values the framework records; here the
// process launch time ("process_launch_time", elapsed-realtime ms).
package com.alipay.mobile.quinox.data;

import android.os.Process;

public final class DataProvider {
    private DataProvider() {
    }

    public static Object getData(String key) {
        return "process_launch_time".equals(key) ? Process.getStartElapsedRealtime() : null;
    }
}
