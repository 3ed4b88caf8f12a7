// Stand-in for com.alipay.mobile.beehive.utils.MicroServiceUtil (beehive): a service from the framework's
// registry by its interface, or null.
package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class MicroServiceUtil {
    private MicroServiceUtil() {
    }

    public static <T> T a(Class<T> serviceClass) {
        try {
            return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(serviceClass.getName());
        } catch (Exception e) {
            return null;
        }
    }
}
