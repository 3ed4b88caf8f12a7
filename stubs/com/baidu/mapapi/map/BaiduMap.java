// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served; its native map engine does not run on the
// JVM): the map object; it keeps the user-location data it is given.
package com.baidu.mapapi.map;

public class BaiduMap {
    private MyLocationData myLocationData;

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }
}
