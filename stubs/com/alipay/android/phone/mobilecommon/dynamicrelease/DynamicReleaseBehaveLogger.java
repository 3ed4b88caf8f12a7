// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger: release behaviour
// records (apply/rollback steps, diffs, coverage, exceptions) to the mPaaS behaviour logger; `when` is the start
// timing of the current request.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public final class DynamicReleaseBehaveLogger {
    public static int when;

    private DynamicReleaseBehaveLogger() {
    }

    private static void event(String seed, String caseId, String p1, String p2, String p3, Map<String, String> ext) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("dynamicrelease");
        behavor.setSeedID(seed);
        behavor.setUserCaseID(caseId);
        behavor.setParam1(p1);
        behavor.setParam2(p2);
        behavor.setParam3(p3);
        if (ext != null) {
            for (Map.Entry<String, String> entry : ext.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }

    public static void writeLog(String bizType, String resId, String resVersion, int status, String step,
                                Map<String, String> params) {
        event(bizType, step, resId, resVersion, String.valueOf(status), params);
    }

    public static void writeLog(String bizType, String resId, String resVersion, int status, String step,
                                Throwable error, Map<String, String> params) {
        event(bizType, step, resId, resVersion, status + (error != null ? " " + error : ""), params);
    }

    public static void writeInstantRunLog(String bizType, String resId, String resVersion, int status, String step,
                                          String issueDesc, Map<String, String> params) {
        event(bizType, step, resId, resVersion, status + " " + issueDesc, params);
    }

    public static void writeDiffLog(String bizType, String resId, String resVersion,
                                    Integer resStatus, String status, Throwable error) {
        event(bizType, "Diff|" + status, resId, resVersion, resStatus + (error != null ? " " + error : ""),
                null);
    }

    public static void writeCoverageLog(Map<String, String> resources, boolean found, String type, String scene) {
        event("COVERAGE", type, scene, String.valueOf(found), null, resources);
    }

    public static void writeExceptionLog(String where, String message, Throwable error) {
        LoggerFactory.getTraceLogger().error("DynamicRelease", where + ": " + message, error);
    }
}
