// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode (mini-program map SDK layer): base
// of the SDK-neutral wrappers; holds the provider node and the map SDK it came from.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public abstract class RVMapSDKNode<T> implements MapSDKContext {
    protected T mSDKNode;
    private final MapSDK mMapSDK;

    protected RVMapSDKNode(MapSDKContext context) {
        mMapSDK = context != null ? context.getMapSDK() : null;
    }

    protected RVMapSDKNode(T sdkNode, MapSDKContext context) {
        mSDKNode = sdkNode;
        mMapSDK = context != null ? context.getMapSDK() : null;
    }

    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }
}
