// Stand-in for com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil: the device id (ANDROID_ID).
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

import android.app.ActivityThread;
import android.provider.Settings;

public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(ActivityThread.currentApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
