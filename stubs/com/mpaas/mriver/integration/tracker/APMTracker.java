// Stand-in for com.mpaas.mriver.integration.tracker.APMTracker (mPaaS mini-program integration): reports a
// container exception to the mPaaS monitor log (the trace logger here).
package com.mpaas.mriver.integration.tracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public final class APMTracker {
    private APMTracker() {
    }

    public static void logNebulaException(String type, Map<String, String> params, String appId, String appVersion) {
        LoggerFactory.getTraceLogger().warn("APMTracker", type + " appId=" + appId + " version=" + appVersion + " " + params);
    }
}
