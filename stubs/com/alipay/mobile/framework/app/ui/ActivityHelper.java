// Stand-in for the mPaaS framework's activity helper: whether the app runs in the background, from the process's
// importance as the system reports it.
package com.alipay.mobile.framework.app.ui;

import android.app.ActivityManager;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static boolean isBackgroundRunning() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
