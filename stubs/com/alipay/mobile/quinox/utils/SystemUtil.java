// Stand-in for com.alipay.mobile.quinox.utils.SystemUtil: the current process name.
package com.alipay.mobile.quinox.utils;

import android.app.Application;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
