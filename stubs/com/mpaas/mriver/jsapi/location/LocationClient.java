// Stand-in for com.mpaas.mriver.jsapi.location.LocationClient (mPaaS mini-program JSAPI): the base of the
// location clients; a client tells its listener each fix it gets.
package com.mpaas.mriver.jsapi.location;

public abstract class LocationClient {
    protected boolean isHighAccuracy;
    protected int requestType;
    protected OnLocationChangeListener locationChangeListener;

    public void setHighAccuracy(boolean highAccuracy) {
        isHighAccuracy = highAccuracy;
    }

    /** 0 coordinates only, 1 with region names, 2 with streets, 3 with nearby POIs. */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setLocationChangeListener(OnLocationChangeListener listener) {
        locationChangeListener = listener;
    }

    public abstract void startLocation();

    public abstract void stopLocation();

    public interface OnLocationChangeListener {
        void onLocationChange(MapLocation location);
    }
}
