// Stand-in for io.rong.location.LocationManager (RongCloud location kit): which AMap SDK draws the map.
// This build ships the AMap 3D SDK, so the mode is Map_3D.
package io.rong.location;

public final class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public MapMode getMapMode() {
        return MapMode.Map_3D;
    }

    public enum MapMode {
        Map_2D, Map_3D
    }
}
