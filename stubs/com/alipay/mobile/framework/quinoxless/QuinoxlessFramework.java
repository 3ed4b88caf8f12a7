// Stand-in for com.alipay.mobile.framework.quinoxless.QuinoxlessFramework (mPaaS framework start): setup
// takes the application and the callback, init brings the framework up once for each application and then calls
// onPostInit.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;

public final class QuinoxlessFramework {
    private static Application application;
    private static IInitCallback callback;
    private static boolean initialized;

    private QuinoxlessFramework() {
    }

    public static synchronized void setup(Application app, IInitCallback initCallback) {
        initialized = initialized && app == application;
        application = app;
        callback = initCallback;
    }

    public static synchronized void init() {
        if (application == null) {
            throw new IllegalStateException("QuinoxlessFramework.setup has not been called");
        }
        if (initialized) {
            return;
        }
        initialized = true;
        if (callback != null) {
            callback.onPostInit();
        }
    }
}
