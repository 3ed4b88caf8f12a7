// Stand-in for com.alipay.multimedia.widget.utils.AppUtils: the application, the framework context and services
// found by interface.
package com.alipay.multimedia.widget.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Every lookup goes through the LauncherApplicationAgent singleton, and services are found by
 * class name.
 */
public class AppUtils {
    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static <T> T getService(Class<T> clazz) {
        return getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }
}
