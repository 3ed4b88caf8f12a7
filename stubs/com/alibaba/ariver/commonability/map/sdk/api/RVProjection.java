// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVProjection (mini-program map SDK layer):
// coordinate-to-screen conversion of a map. Without a map engine there is no screen point (null).
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

public class RVProjection {
    public Point toScreenLocation(RVLatLng latLng) {
        return null;
    }
}
