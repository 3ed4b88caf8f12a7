// Stand-in for the mPaaS bundle context: every bundle's resources are the app's own (one APK here).
package com.alipay.mobile.framework;

import android.content.Context;
import android.content.res.Resources;

public class BundleContext {
    private final Context context;

    BundleContext(Context context) {
        this.context = context;
    }

    public Resources getResourcesByBundle(String bundleName) {
        return context.getResources();
    }
}
