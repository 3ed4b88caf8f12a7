// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi (mini-program map SDK layer): a place the
// user tapped on the map.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVPoi {
    private final String mName;
    private final RVLatLng mCoordinate;
    private final String mPoiId;

    public RVPoi(String name, RVLatLng coordinate, String poiId) {
        mName = name;
        mCoordinate = coordinate;
        mPoiId = poiId;
    }

    public String getName() {
        return mName;
    }

    public RVLatLng getCoordinate() {
        return mCoordinate;
    }

    public String getPoiId() {
        return mPoiId;
    }
}
