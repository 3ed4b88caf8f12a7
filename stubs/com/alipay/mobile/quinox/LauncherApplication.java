// Stand-in for com.alipay.mobile.quinox.LauncherApplication (the Quinox host Application). The app's own
// Application is not one, so callers that need it skip their work.
package com.alipay.mobile.quinox;

import android.app.Application;

public abstract class LauncherApplication extends Application {
    public abstract void setupResources(boolean force);
}
