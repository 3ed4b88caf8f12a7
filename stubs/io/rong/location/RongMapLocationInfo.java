// Stand-in for io.rong.location.RongMapLocationInfo (RongCloud location kit): one location fix with its
// address details.
package io.rong.location;

public class RongMapLocationInfo {
    private double lat;
    private double lon;
    private float accuracy;
    private long time;
    private String adcode, aoiname, city, citycode, coord, country, desc, district, floor, number, poiname,
            province, road, street, errorInfo;
    private boolean offset;
    private int errorCode;

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public float getAccuracy() { return accuracy; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getCitycode() { return citycode; }
    public void setCitycode(String citycode) { this.citycode = citycode; }
    public String getPoiname() { return poiname; }
    public void setPoiname(String poiname) { this.poiname = poiname; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public void setAdcode(String adcode) { this.adcode = adcode; }
    public void setAoiname(String aoiname) { this.aoiname = aoiname; }
    public void setCity(String city) { this.city = city; }
    public void setCoord(String coord) { this.coord = coord; }
    public void setCountry(String country) { this.country = country; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setDistrict(String district) { this.district = district; }
    public void setFloor(String floor) { this.floor = floor; }
    public void setNumber(String number) { this.number = number; }
    public void setProvince(String province) { this.province = province; }
    public void setRoad(String road) { this.road = road; }
    public void setOffset(boolean offset) { this.offset = offset; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
}
