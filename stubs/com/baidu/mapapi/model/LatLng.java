// Stand-in for com.baidu.mapapi.model.LatLng (Baidu map SDK, not served; its native map engine does not run
// on the JVM): a coordinate.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
