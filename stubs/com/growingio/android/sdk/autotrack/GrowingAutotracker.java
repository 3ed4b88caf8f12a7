// Stand-in for com.growingio.android.sdk.autotrack.GrowingAutotracker (GrowingIO SDK): records nothing
// remote; custom events and clicks go to the log under the tag "GrowingAutotracker".
package com.growingio.android.sdk.autotrack;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class GrowingAutotracker {
    static final String TAG = "GrowingAutotracker";
    private static final GrowingAutotracker INSTANCE = new GrowingAutotracker();

    /** Anonymous id of this install; this stand-in keeps it for the life of the process. */
    private final String deviceId = UUID.randomUUID().toString();

    private GrowingAutotracker() {
    }

    public static GrowingAutotracker get() {
        return INSTANCE;
    }

    public void trackCustomEvent(String eventName, Map<String, String> attributes) {
        Log.d(TAG, "custom event " + eventName + " " + attributes);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
