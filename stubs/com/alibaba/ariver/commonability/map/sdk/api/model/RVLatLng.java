// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng (mini-program map SDK layer):
// SDK-neutral coordinate. It keeps its own latitude/longitude, and the provider's coordinate when the map
// SDK of the context could make one.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVLatLng extends RVMapSDKNode<ILatLng> {
    private final double latitude;
    private final double longitude;

    public RVLatLng(ILatLng sdkNode) {
        super(sdkNode, sdkNode);
        latitude = sdkNode != null ? sdkNode.latitude() : 0;
        longitude = sdkNode != null ? sdkNode.longitude() : 0;
    }

    public RVLatLng(MapSDKContext context, double latitude, double longitude) {
        super(context);
        this.latitude = latitude;
        this.longitude = longitude;
        IMapSDKFactory factory = context != null ? MapSDKManager.INSTANCE.getFactoryByContext(context) : null;
        mSDKNode = factory != null ? factory.newLatLng(latitude, longitude) : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
