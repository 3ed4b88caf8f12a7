// Stand-in for com.alipay.mobile.quinox.utils.ContextHolder: the running application's context.
package com.alipay.mobile.quinox.utils;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
