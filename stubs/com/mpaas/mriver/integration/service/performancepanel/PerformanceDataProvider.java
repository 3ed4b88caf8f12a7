// Stand-in for com.mpaas.mriver.integration.service.performancepanel.PerformanceDataProvider (Mriver
// performance panel): the timings the panel shows, kept as the bridge reports them.
package com.mpaas.mriver.integration.service.performancepanel;

import java.util.LinkedHashMap;
import java.util.Map;

public class PerformanceDataProvider implements DataProvider {
    private static volatile long sFirstScreenLoadTime = -1;
    private static volatile long sPageSwitchTime = -1;
    private static volatile boolean sTabFinishedCached;

    private final boolean mIsLite;
    private final String mAppId;

    public PerformanceDataProvider(boolean isLite, String appId) {
        this.mIsLite = isLite;
        this.mAppId = appId;
    }

    /** The elapsedRealtime at which the first screen had loaded. */
    public static void setFirstScreenLoadTime(long time) {
        sFirstScreenLoadTime = time;
    }

    /** The last page switch's duration in ms. */
    public static void setPageSwitchTime(long time) {
        sPageSwitchTime = time;
    }

    public static void setTabFinishedCached(boolean cached) {
        sTabFinishedCached = cached;
    }

    @Override
    public Map<String, String> provideData(UserAction userAction) {
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("appId", String.valueOf(mAppId));
        rows.put("firstScreenLoadTime", sFirstScreenLoadTime < 0 ? "-" : String.valueOf(sFirstScreenLoadTime));
        rows.put("pageSwitchTime", sPageSwitchTime < 0 ? "-" : sPageSwitchTime + "ms");
        rows.put("tabFinishedCached", String.valueOf(sTabFinishedCached));
        rows.put("action", userAction == null ? "-" : userAction.name());
        return rows;
    }
}
