// Stand-in for com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper (Sensors SDK; absent from the
// served 0.1.4 AARs): the hook called just before the app kills its own process.
package com.sensorsdata.analytics.android.autotrack.aop;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public final class AppAopHelper {
    private AppAopHelper() {
    }

    /** Sends the events still queued, hand on to the served SDK, since the process ends right after. */
    public static void onAppExit() {
        SensorsDataAPI.sharedInstance().flushSync();
    }
}
