// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served; its native locator does not run on
// the JVM): one location fix.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }
}
