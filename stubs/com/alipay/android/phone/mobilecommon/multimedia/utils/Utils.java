// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.utils.Utils (mPaaS multimedia): the application.
package com.alipay.android.phone.mobilecommon.multimedia.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
