// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.ReportController (mini-program embedded
// map): the map's monitoring reports, written to the log.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ReportController {
    private static final String TAG = "RVEmbedMapView";

    public void reportException(String where, String message) {
        RVLogger.w(TAG, "report exception " + where + ": " + message);
    }

    public void reportLocation(boolean success) {
        RVLogger.d(TAG, "report location " + success);
    }

    public void reportLocationTime(long timeCost) {
        RVLogger.d(TAG, "report location time " + timeCost);
    }

    public void reportParamError(int code) {
        RVLogger.w(TAG, "report param error " + code);
    }

    public void reportDebugToolsClick(String what) {
        RVLogger.d(TAG, "report debug tools " + what);
    }
}
