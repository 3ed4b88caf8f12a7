// Stand-in for io.rong.location.api.MapNearbyInfo (RongCloud location kit): a nearby place in the picker's
// list, and whether it is the one chosen.
package io.rong.location.api;

public class MapNearbyInfo {
    private String name;
    private String address;
    private String poi;
    private double latitude;
    private double longitude;
    private boolean checked;

    public MapNearbyInfo() {
    }

    public MapNearbyInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public String getPoi() { return poi; }
    public void setPoi(String poi) { this.poi = poi; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean getChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
