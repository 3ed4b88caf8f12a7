// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory (mini-program map SDK
// layer): makes camera moves through the map SDK of the coordinate.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

public final class RVCameraUpdateFactory {
    private RVCameraUpdateFactory() {
    }

    public static RVCameraUpdate newLatLngZoom(RVLatLng latLng, float zoom) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(latLng);
        return new RVCameraUpdate(factory != null && latLng.getSDKNode() != null
                ? factory.newLatLngZoom(latLng.getSDKNode(), zoom) : null);
    }
}
