// Stand-in for com.mpaas.mriver.jsapi.location.BaiduLocationClientImpl (mPaaS mini-program JSAPI): the Baidu
// location SDK is not in this build (LocationUtil.supportBaiduMap() is false), so a fix is never had: the
// listener gets a location with error code 13 (no provider).
package com.mpaas.mriver.jsapi.location;

import android.content.Context;

public class BaiduLocationClientImpl extends LocationClient {
    public BaiduLocationClientImpl(Context context) {
    }

    @Override
    public void startLocation() {
        if (locationChangeListener != null) {
            MapLocation location = new MapLocation();
            location.setErrorCode(13);
            locationChangeListener.onLocationChange(location);
        }
    }

    @Override
    public void stopLocation() {
    }
}
