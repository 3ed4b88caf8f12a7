// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVUiSettings (mini-program map SDK layer): the map's
// on-screen controls; it keeps the switches it is given.
package com.alibaba.ariver.commonability.map.sdk.api;

public class RVUiSettings {
    private boolean mCompassEnabled;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
