// Stand-in for com.alipay.xmedia.common.biz.utils.AppUtils: the application context.
package com.alipay.xmedia.common.biz.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppUtils {
    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** Loads a native library; throws UnsatisfiedLinkError where it is not shipped. */
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
