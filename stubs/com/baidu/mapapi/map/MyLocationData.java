// Stand-in for com.baidu.mapapi.map.MyLocationData (Baidu map SDK, not served): the user's location and heading
// shown by the map.
package com.baidu.mapapi.map;

/**
 * Unlike the Baidu SDK class, holds no accuracy, speed or satellite count, only location and
 * heading.
 */
public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float direction;

    private MyLocationData(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        direction = builder.direction;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float direction;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
