// Stand-in for com.alipay.mobile.framework.quinoxless.QuinoxlessFramework (mPaaS framework start): setup
// takes the application and the callback, init brings the framework up once for each application (with the hot-fix
// runtimes the platform starts: DexPatch, then AndFix, which starts InstantRun) and then calls onPostInit.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.compat.ContextImpl;
import com.alipay.dexpatch.compat.LoggerImpl;
import com.alipay.dexpatch.compat.MonitorImpl;
import com.alipay.euler.andfix.AlipayAndfixManager;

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
        startHotfix();
        if (callback != null) {
            callback.onPostInit();
        }
    }

    /** The hot-fix managers, made and initialised for the app's version as the platform does at its start. */
    private static void startHotfix() {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        String version;
        try {
            version = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        DexPatchManager dexPatch = DexPatchManager.getInstance(application, debuggable);
        dexPatch.setDPLogger(new LoggerImpl());
        dexPatch.setDPMonitor(new MonitorImpl());
        dexPatch.setDPContext(new ContextImpl());
        AlipayAndfixManager.createInstance(application).init(version, debuggable);
    }
}
