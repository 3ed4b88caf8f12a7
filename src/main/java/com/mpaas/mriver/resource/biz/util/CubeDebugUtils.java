/*
 * Implements a one-shot, time-limited override for a package-info request. startCubeDebugToOnline
 * records an appId, a debug version and the current time, and arms a flag. The next
 * fixCubeDebugToOnline call checks that request against those values, and on a match rewrites the
 * requested version and marks the result as a test package. Both methods synchronize on the class,
 * so recording and consuming never interleave.
 */
package com.mpaas.mriver.resource.biz.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CubeDebugUtils {

    public static final String TAG = "CubeDebugUtils";
    public static final String KEY = "cubeBugFix";
    /**
     * Armed by startCubeDebugToOnline and cleared by every fixCubeDebugToOnline call, whatever its
     * outcome.
     */
    public static boolean flag = false;
    /**
     * When true, only appIds starting with "0000" are rewritten.
     */
    public static boolean mixCheck = true;
    public static String lastAppId;
    public static String lastDebugVersion;
    public static long lastTime;
    /**
     * Window in milliseconds, i.e. 30000. A start at time T followed by a fix at T + 31000 is
     * rejected as "time out".
     */
    public static long interval = 30 * 1000;

    public static synchronized void startCubeDebugToOnline(String appId, String debugVersion) {
        try{
            lastAppId = appId;
            lastDebugVersion = debugVersion;
            lastTime = System.currentTimeMillis();
            flag = true;
            RVLogger.d(TAG, "startCubeDebugToOnline true, appId: " + lastAppId + ", debugVersion: " + lastDebugVersion + ", curTime: " + lastTime);
        } catch (Exception e) {
            RVLogger.e(TAG, "startCubeDebugToOnline", e);
        }
    }

    /**
     * Runs the checks in order and stops at the first that fails. Because of the finally block,
     * each start arms at most one attempt, and a failed attempt also uses it up.
     */
    public static synchronized void fixCubeDebugToOnline(JSONObject result, Map<String, String> req) {
        try{
            if(!flag) {
                RVLogger.d(TAG, "flag is false");
                return;
            }
            if(System.currentTimeMillis() - lastTime > interval) {
                RVLogger.d(TAG, "time out");
                return;
            }
            if(req == null || result == null){
                RVLogger.d(TAG, "input null");
                return;
            }
            if (TextUtils.isEmpty(lastAppId) || TextUtils.isEmpty(lastDebugVersion)) {
                RVLogger.d(TAG, "last is null");
                return;
            }
            // The request must name exactly one app. For example, a request with {lastAppId:
            // "1.0"} and another app is rejected.
            if(req.size() != 1) {
                RVLogger.d(TAG, "req size not 1");
                return;
            }
            if(!req.containsKey(lastAppId)) {
                RVLogger.d(TAG, "appId not match");
                return;
            }
            if(mixCheck && !lastAppId.startsWith("0000")) {
                RVLogger.d(TAG, "appId not start with 0000");
                return;
            }
            result.put("testPackage", true);
            // Replaces the version the request asks for with the recorded debug version. The
            // caller's map is changed in place.
            req.put(lastAppId, lastDebugVersion);
            RVLogger.d(TAG, "fixCubeDebugToOnline, appId: " + lastAppId + ", debugVersion: " + lastDebugVersion + ", curTime: " + lastTime);
        } catch (Exception e) {
            RVLogger.e(TAG, "fixCubeDebugToOnline", e);
        } finally {
            flag = false;
        }
    }
}
