// Stand-in for com.xuexiang.xutil.XUtil (XUtil library): holds the application context its utilities use.
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {
    private static Context context;

    private XUtil() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("XUtil.init(application) has not been called");
        }
        return context;
    }
}
