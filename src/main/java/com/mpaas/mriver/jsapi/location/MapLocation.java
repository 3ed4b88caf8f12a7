/*
 * Holds one location result in a provider-neutral form shared by the location clients and
 * LocationBridgeExtension. It carries an error code, where 0 is treated as success, coordinates
 * and accuracy, and optional address fields. The static convert turns a platform Location into
 * this form. It fills address fields through a registered LocationProxy first and otherwise
 * through the platform Geocoder. Fields that no source fills keep their null or zero defaults.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapLocation {
    /**
     * LocationBridgeExtension reads 0 as success. convert sets 1 for a null Location, and
     * AndroidLocationClientImpl sets 13 when no provider is enabled.
     */
    private int errorCode;
    private String errorInfo;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 精度
     */
    private double accuracy;

    /**
     * 国家名称
     */
    private String country;

    /**
     * 国家代码。
     */
    private String countryCode;

    /**
     * 省份名称
     */
    private String province;

    /**
     * 城市名称
     */
    private String city;

    /**
     * 城市cityCode
     */
    private String cityCode;

    /**
     * 城市adCode
     */
    private String adCode;

    /**
     * 行政区县
     */
    private String district;

    /**
     * 街道
     */
    private String street;

    /**
     * 街道序号
     */
    private String streetNum;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public static MapLocation convert(Context context, Location location, boolean needAddress) {
        MapLocation mapLocation = new MapLocation();

        // A null Location yields errorCode 1 with every other field at its default, and the
        // address lookup is skipped.
        mapLocation.errorCode = location == null ? 1 : 0;
        if (location == null) {
            return mapLocation;
        }
        mapLocation.accuracy = location.getAccuracy();
        mapLocation.longitude = location.getLongitude();
        mapLocation.latitude = location.getLatitude();

        if (needAddress) {
            // 优先使用LocationProxy逆地址编码
            boolean geoLocationResult = false;
            // The proxy receives a MapLocation whose coordinates are already set and fills the
            // address fields itself. Only a false return, or no registered proxy, leads to the
            // Geocoder.
            LocationProxy locationProxy = RVProxy.get(LocationProxy.class);
            if (locationProxy != null) {
                geoLocationResult = locationProxy.geoLocation(mapLocation);
            }
            if (!geoLocationResult) {
                try {
                    Geocoder gc = new Geocoder(context, Locale.getDefault());
                    // getFromLocation is synchronous, so the lookup delays the thread that
                    // delivered the fix; maxResults 1 keeps only the first match.
                    List<Address> locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);//解析经纬度
                    if (locationList != null && !locationList.isEmpty()) {
                        Address address = locationList.get(0);
                        String country = address.getCountryName();
                        String countryCode = address.getCountryCode();
                        String province = address.getAdminArea();
                        String city = address.getLocality();
                        String countryArea = address.getSubLocality();
                        String road = address.getFeatureName();

                        // Mapping from the platform Address: admin area becomes province, locality
                        // becomes city, sub-locality becomes district and feature name becomes
                        // street. adCode, cityCode and streetNum are never set on this path.
                        mapLocation.country = country;
                        mapLocation.countryCode = countryCode;
                        mapLocation.province = province;
                        mapLocation.city = city;
                        mapLocation.street = road;
                        mapLocation.district = countryArea;
                    }
                } catch (IOException t) {
                    RVLogger.w("MapLocation", "", t);
                }
            }
        }

        return mapLocation;
    }
}
