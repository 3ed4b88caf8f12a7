// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils (mini-program map SDK layer): distance in
// metres between two coordinates (haversine on a 6371 km sphere).
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

public final class RVAMapUtils {
    private RVAMapUtils() {
    }

    public static double calculateLineDistance(RVLatLng a, RVLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
