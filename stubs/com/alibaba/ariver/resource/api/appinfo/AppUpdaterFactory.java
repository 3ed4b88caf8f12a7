// Stand-in for com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory (mini-program resources): the updater
// for an app's start; the stand-in container has no app server, so there is none.
package com.alibaba.ariver.resource.api.appinfo;

import android.os.Bundle;

public final class AppUpdaterFactory {
    private AppUpdaterFactory() {
    }

    /** Always null: no updater is available. */
    public static IAppUpdater createUpdater(String appId, Bundle startParams) {
        return null;
    }
}
