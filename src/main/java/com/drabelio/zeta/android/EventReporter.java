/*
 * Builds analytics events for the face-detection flow and forwards them to the record service,
 * which is looked up from the session once, at construction. Most helpers fill a string map and
 * pass it through reportEvent, which picks the logging call with or without a map. trackEventCode
 * logs directly instead. flush bumps the service's event count, which trackStartDetect later
 * reports as the count value.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.os.Build;

import com.drabelio.zeta.base.BioSession;
import com.drabelio.zeta.toyger.face.ToygerFaceAttr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All reports go to the record service obtained at construction; when that service is missing,
 * calls report nothing.
 */
public class EventReporter {
    /**
     * Assigned only in the constructor, so a service registered in the session after construction
     * is never used by this instance.
     */
    private ZFaceRecordService tracker = null;

    public EventReporter(){
        tracker = BioSession.getInstance().getService(ZFaceRecordService.class);
    }

    public ZFaceRecordService getTracker() {
        return tracker;
    }

    public void trackDeviceInfo(Context context) {
        HashMap<String, String> map = new HashMap<>();
        // Brightness is joined to an empty string so the number is stored as its text form.
        map.put("brightness", "" + BrightnessUtils.getBrightness(context));
        map.put("appName", context.getPackageName());
        map.put("appVersion", Utils2.getAppVersionName(context));
        map.put("deviceModel", Build.MODEL);
        map.put("deviceType", "android");
        map.put("osVersion", OsVersionUtil.getOsVersion());
        reportEvent("deviceInfo", map);
    }

    public void trackLiveBodyEnd(ToygerFaceAttr attr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bis_action", "live_body_end");
        // faceQuality is added only when attributes are present; the bis_action entry is always
        // sent.
        if(attr != null) {
            map.put("faceQuality", "" + attr.quality);
        }
        reportEvent("livebodyEnd", map);
    }

    public void trackEvent(String key) {
        reportEvent(key, null);
    }

    public void trackEventCode(String key, int eventCode) {
        if(tracker != null) {
            HashMap<String, String> map = new HashMap();
            map.put("eventCode", String.valueOf(eventCode));
            tracker.logEvent(key, map);
        }
    }

    public void trackEventName(String key, String name) {
        HashMap<String,String> map = new HashMap<>();
        map.put("name", name);
        reportEvent(key, map);
    }

    public void trackEventPair(String value,String key, String eventName){
        HashMap<String,String> map = new HashMap<>();
        map.put(key, value);
        reportEvent(eventName, map);
    }

    public void reportEvent(String key, Map<String, String> map) {
        if(tracker == null) {
            return;
        }
        // A null map goes to the single-argument logEvent, so no empty attribute set is sent.
        if(map == null) {
            tracker.logEvent(key);
        }else {
            tracker.logEvent(key, map);
        }
    }

    public void trackAlgoInitError(Map<String, Object> result) {
        // Nothing is reported unless subErrorCode is present; its value is cast to Integer.
        Integer subErrorCode = (Integer) result.get("subErrorCode");
        if(subErrorCode != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("reason", String.valueOf(subErrorCode));
            reportEvent("algoInitError", map);
        }

    }

    public void trackEnter(boolean isRestart) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", "zface");
        if(isRestart) {
            map.put("isRestart", "true");
        }
        reportEvent("ztechEnter", map);
    }

    public void trackStartDetect() {
        if(tracker == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Unlike the other calls, this dereferences tracker directly, so it returns early when no
        // record service exists.
        map.put("count", String.valueOf(tracker.eventCount));
        reportEvent("startDetectFace", map);
    }

    public void trackFaceInfo(Map<String, Object> result) {
        // A missing result key puts a null algoKeys value into the map.
        String algoKeys = (String) result.get("result");
        HashMap<String, String> map = new HashMap<>();
        map.put("algoKeys", algoKeys);
        reportEvent("faceInfoKey", map);
    }

    public void trackExit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", "zface");
        reportEvent("ztechExit", map);
    }

    /**
     * Removes seed from the caller's map before copying, so the passed map is changed. For {seed:
     * "scanDone", score: 0.9} this reports event scanDone with {score: "0.9"}; without a seed,
     * nothing is reported.
     */
    public void trackSeededEvent(Map<String, Object> result) {
        Object seed = result.remove("seed");
        if(seed != null) {
            HashMap<String, String> map = new HashMap();
            Iterator it = result.entrySet().iterator();

            while(it.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry)it.next();
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }

            reportEvent(String.valueOf(seed), map);
        }

    }

    /**
     * Increments the count that trackStartDetect reports; it sends no event itself.
     */
    public void flush() {
        if(tracker != null) {
            tracker.incrementEventCount();
        }

    }
}
