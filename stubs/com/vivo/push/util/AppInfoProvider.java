// Stand-in for com.vivo.push.util.AppInfoProvider (vivo push SDK): the calling app's details that go with
// a request to the push service (none are kept here: there is no push service).
package com.vivo.push.util;

public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {
    }

    public static AppInfoProvider get() {
        return INSTANCE;
    }
}
