// Stand-in for io.rong.location.api.SearchLocationInfo (RongCloud location kit): one place found by a
// keyword search.
package io.rong.location.api;

public class SearchLocationInfo {
    private final String name;
    private final String address;
    private String poi;
    private double latitude;
    private double longitude;

    public SearchLocationInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getPoi() { return poi; }
    public void setPoi(String poi) { this.poi = poi; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
