/*
 * Reports OS details through reflection, so classes missing on a given device only cause a
 * fallback value. getOsVersion uses a vendor brand check to choose between two sources. One is a
 * prefixed platform version, read from a system property with the reflected version as fallback;
 * the other is Build.VERSION.RELEASE.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class OsVersionUtil {
    public static String getOhosVersion() {
        String version = "Unknown";
        try {
            // Any failure in lookup or invocation leaves the result as Unknown.
            Class<?> c = Class.forName("ohos.system.version.SystemVersion");
            Class<String>[] getVersionArgsClass = new Class[] {};
            Method method = c.getMethod("getVersion", getVersionArgsClass);
            Object[] getVersionArgs = new Object[] {};
            version = (String)method.invoke(c, getVersionArgs);
        } catch (Throwable e) {
        }
        return version;
    }

    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Reflects the hidden SystemProperties.get(String); an empty value or any failure
            // yields defaultValue.
            key = (String)Class.forName("android.os.SystemProperties").getDeclaredMethod("get",
                    new Class[] { String.class }).invoke(null, new Object[] { key });
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            return defaultValue;
        } catch (Throwable t) {
        }
        return defaultValue;
    }

    public static boolean isDebuggable(Context context) {
        boolean ret = false;
        try {
            // True only when the app's own package carries FLAG_DEBUGGABLE; lookup errors give
            // false.
            ret = (context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }

        return ret;
    }

    public static String getHarmonyPlatformVersion() {
        // The fallback argument is evaluated first, so the reflected version lookup runs even when
        // the property is set.
        return getSystemProperty("hw_sc.build.platform.version", getOhosVersion());
    }

    public static String getOsVersion() {
        String osVersion;
        if (isHarmonyOs()) {
            osVersion = "HarmonyOS_" + getHarmonyPlatformVersion();
        } else {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static boolean isHarmonyOs() {
        boolean result = false;
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Class<String>[] getVersionArgsClass = new Class[] {};
            Method method = c.getMethod("getOsBrand", getVersionArgsClass);
            Object[] getVersionArgs = new Object[] {};
            // A missing class or method gives false, so devices without it take the
            // Build.VERSION.RELEASE path.
            result = "harmony".equals(method.invoke(c, getVersionArgs));
        } catch (Throwable e) {
        }
        return result;
    }
}
