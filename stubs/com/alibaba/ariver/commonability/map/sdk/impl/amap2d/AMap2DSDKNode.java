// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode (mini-program map, AMap
// 3D provider): base of the provider nodes that wrap one AMap 2D SDK object.
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public abstract class AMap2DSDKNode<T> implements IMapSDKNode<T> {
    protected T mSDKNode;

    protected AMap2DSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return MapSDK.AMap2D;
    }
}
