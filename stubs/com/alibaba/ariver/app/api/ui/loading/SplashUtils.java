// Stand-in for com.alibaba.ariver.app.api.ui.loading.SplashUtils (mini-program container): reads the splash
// settings from an app's start parameters.
package com.alibaba.ariver.app.api.ui.loading;

import android.os.Bundle;

public final class SplashUtils {
    private SplashUtils() {
    }

    /** True when the start parameters ask for the "super splash" (kept until the first page has loaded). */
    public static boolean useSuperSplash(Bundle startParams) {
        return startParams != null && "YES".equalsIgnoreCase(startParams.getString("useSuperSplash"));
    }
}
