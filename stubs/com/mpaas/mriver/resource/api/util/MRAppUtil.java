// Stand-in for com.mpaas.mriver.resource.api.util.MRAppUtil (mPaaS mini-program resources): the application.
package com.mpaas.mriver.resource.api.util;

import android.app.ActivityThread;
import android.content.Context;

public final class MRAppUtil {
    private MRAppUtil() {
    }

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
