// Stand-in for com.mpaas.mriver.jsapi.util.LocationUtil (mPaaS mini-program JSAPI): which location SDK to use,
// by what the build holds: Baidu when its SDK is there; the platform's LocationManager when the AMap location
// SDK is not.
package com.mpaas.mriver.jsapi.util;

public final class LocationUtil {
    private LocationUtil() {
    }

    public static boolean supportBaiduMap() {
        return present("com.baidu.location.LocationClient");
    }

    public static boolean supportAndroidMap() {
        return !present("com.amap.api.location.AMapLocationClient");
    }

    private static boolean present(String className) {
        try {
            Class.forName(className, false, LocationUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
