// Stand-in for com.alipay.multimedia.utils.AppUtils: the application and whether it is debuggable.
package com.alipay.multimedia.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppUtils {
    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static Context getApplicationContext() {
        return getApplication();
    }

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
