// Stand-in for com.alipay.mobile.common.transport.utils.MiscUtils: gray-release by device id (the switch is a
// percentage 0-100), foreground check, and whether this is the ":push" process.
package com.alipay.mobile.common.transport.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public final class MiscUtils {
    private MiscUtils() {
    }

    public static boolean grayscaleUtdid(String utdid, String percentSwitch) {
        try {
            int percent = Integer.parseInt(percentSwitch.trim());
            return Math.abs(utdid.hashCode() % 100) < percent;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isAtFrontDesk(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isRealPushProcess(Context context) {
        String name = Application.getProcessName();
        return name != null && name.endsWith(":push");
    }
}
