// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode (mini-program map, AMap
// 3D provider): base of the provider nodes that wrap one AMap 3D SDK object.
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public abstract class AMap3DSDKNode<T> implements IMapSDKNode<T> {
    protected T mSDKNode;

    protected AMap3DSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return MapSDK.AMap3D;
    }
}
