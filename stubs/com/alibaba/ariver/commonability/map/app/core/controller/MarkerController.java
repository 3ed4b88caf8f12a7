// Stand-in for com.alibaba.ariver.commonability.map.app.core.controller.MarkerController (mini-program embedded
// map): the markers of the map by id. Styling a marker from its data needs the map engine, absent here.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MarkerController {
    public final Map<String, H5MapMarker> h5MapMarkers = new ConcurrentHashMap<>();

    public void hideAllInfoWindow() {
        for (H5MapMarker marker : h5MapMarkers.values()) {
            if (marker.rvMarker != null) {
                marker.rvMarker.hideInfoWindow();
            }
        }
    }

    public void updateMarker(H5MapMarker marker) {
        RVLogger.d("RVEmbedMapView", "updateMarker: no map engine to restyle the marker");
    }
}
