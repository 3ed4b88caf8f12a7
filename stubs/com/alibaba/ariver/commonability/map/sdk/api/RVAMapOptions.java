// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions (mini-program map SDK layer):
// options for a new map view, naming the map SDK to use.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVAMapOptions extends RVMapSDKNode<Object> {
    private final MapSDK mapSDK;

    public RVAMapOptions(MapSDK mapSDK) {
        super((MapSDKContext) null);
        this.mapSDK = mapSDK;
    }

    @Override
    public MapSDK getMapSDK() {
        return mapSDK;
    }
}
