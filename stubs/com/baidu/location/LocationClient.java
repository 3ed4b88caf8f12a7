// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served; its native locator does not run
// on the JVM): keeps its option and listeners; starting it locates nothing, so no fix is ever delivered.
package com.baidu.location;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        Log.w("LocationClient", "Baidu location not available");
    }

    public void stop() {
        started = false;
    }
}
