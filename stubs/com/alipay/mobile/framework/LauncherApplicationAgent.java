// Stand-in for com.alipay.mobile.framework.LauncherApplicationAgent (mPaaS framework entry): gives the running
// Application, its base context, the bundle context and the one MicroApplicationContext of the process.
package com.alipay.mobile.framework;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

public final class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private MicroApplicationContext microApplicationContext;
    private BundleContext bundleContext;

    private LauncherApplicationAgent() {
    }

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public Context getBaseContext() {
        Application app = getApplicationContext();
        return app != null ? app.getBaseContext() : null;
    }

    public synchronized MicroApplicationContext getMicroApplicationContext() {
        if (microApplicationContext == null || microApplicationContext.getApplicationContext() != getApplicationContext()) {
            microApplicationContext = new MicroApplicationContext(getApplicationContext());
        }
        return microApplicationContext;
    }

    public synchronized BundleContext getBundleContext() {
        if (bundleContext == null) {
            bundleContext = new BundleContext(getApplicationContext());
        }
        return bundleContext;
    }
}
