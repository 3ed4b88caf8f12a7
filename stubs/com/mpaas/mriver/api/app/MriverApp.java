// Stand-in for com.mpaas.mriver.api.app.MriverApp (mPaaS mini-program container): the running mini programs.
package com.mpaas.mriver.api.app;

import com.alibaba.ariver.app.api.App;
import com.mpaas.mriver.host.HostAppManager;

import java.util.Stack;

public final class MriverApp {
    private MriverApp() {
    }

    /** A copy of the running apps, oldest first; each is of the integration's app class (MRApp) when built in. */
    public static Stack<App> getAppStack() {
        return HostAppManager.INSTANCE.getAppStack();
    }
}
