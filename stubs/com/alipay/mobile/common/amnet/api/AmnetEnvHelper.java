// Stand-in for com.alipay.mobile.common.amnet.api.AmnetEnvHelper: the long-link's application context.
package com.alipay.mobile.common.amnet.api;

import android.app.ActivityThread;
import android.content.Context;

public final class AmnetEnvHelper {
    private AmnetEnvHelper() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
