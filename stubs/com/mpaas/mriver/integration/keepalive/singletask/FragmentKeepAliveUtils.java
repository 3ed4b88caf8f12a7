// Stand-in for com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveUtils (Mriver container):
// keeps apps alive in the single-task screens. This container keeps no app alive, so nothing is kept and no
// kept task is found.
package com.mpaas.mriver.integration.keepalive.singletask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public final class FragmentKeepAliveUtils {
    private FragmentKeepAliveUtils() {
    }

    /** Always false: the app is not kept. */
    public static boolean startKeepAliveAppInfo(App app, Activity activity) {
        return false;
    }

    /** Always false: no kept task holds that screen. */
    public static boolean moveTaskToFront(Context context, String activityClassName, Bundle options) {
        return false;
    }

    public static void cancelDestroyAfterKeepAlive(App app) {
    }

    public static void checkDestroyAliveApp(App app) {
    }
}
