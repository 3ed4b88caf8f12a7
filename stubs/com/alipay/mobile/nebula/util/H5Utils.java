// Stand-in for com.alipay.mobile.nebula.util.H5Utils (Nebula container helpers): providers and services come from
// the framework's service registry; this build runs no separate mini-program process.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5Utils {
    public static Object getProvider(String name) {
        return findServiceByInterface(name);
    }

    public static Object findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static boolean isInTinyProcess() {
        return false;
    }

    public static Object getExtServiceByInterface(String name) {
        return findServiceByInterface(name);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }
}
