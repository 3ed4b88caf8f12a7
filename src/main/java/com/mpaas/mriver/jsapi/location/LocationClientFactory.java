/*
 * Chooses the LocationClient implementation for a request. A client supplied by a registered
 * LocationProxy is used first. Otherwise LocationUtil's checks pick BaiduLocationClientImpl, then
 * AndroidLocationClientImpl, with AMapLocationClientImpl as the default.
 */
package com.mpaas.mriver.jsapi.location;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.mpaas.mriver.jsapi.util.LocationUtil;

public class LocationClientFactory {

    public static LocationClient createLocationClient(Context context) {

        LocationClient locationClient = null;
        LocationProxy locationProxy = RVProxy.get(LocationProxy.class);
        if (null != locationProxy) {
            locationClient = locationProxy.createLocationClient();
        }

        // A proxy that is registered but returns null still falls through to the built-in choice.
        if (locationClient == null) {
            if (LocationUtil.supportBaiduMap()) {
                locationClient = new BaiduLocationClientImpl(context);
            } else if (LocationUtil.supportAndroidMap()) {
                locationClient = new AndroidLocationClientImpl(context);
            } else {
                locationClient = new AMapLocationClientImpl(context);
            }
        }

        return locationClient;
    }
}
