// Stand-in for the mPaaS monitor logger: key business traces, biz reports, footprints and performance records go
// to android.util.Log (tag "MonitorLogger"); there is no upload.
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void keyBizTrace(String bizType, String subType, String msg, Map<String, String> extParams) {
        Log.i(TAG, "keyBizTrace " + bizType + "/" + subType + ": " + msg + " " + extParams);
    }

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        Log.i(TAG, "mtBizReport " + bizName + "/" + subName + ": " + failCode + " " + extParams);
    }

    public void footprint(String category, String subCategory, String eventName, String eventValue,
                          String eventDetail, Map<String, String> extraInfo) {
        Log.i(TAG, "footprint " + category + "/" + subCategory + " " + eventName + "=" + eventValue + " "
                + eventDetail + " " + extraInfo);
    }

    public void performance(PerformanceID id, Performance performance) {
        Log.i(TAG, "performance " + id + ": " + performance);
    }
}
