// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource (mini-program map SDK layer): what
// feeds the map the user's location once the map activates it.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.location.Location;

public interface RVLocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
