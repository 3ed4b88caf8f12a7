// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode (mini-program map, Baidu
// provider): base of the provider nodes that wrap one Baidu map SDK object.
package com.alibaba.ariver.commonability.map.sdk.impl.baidu;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public abstract class BaiduMapSDKNode<T> implements IMapSDKNode<T> {
    protected T mSDKNode;

    protected BaiduMapSDKNode(T sdkNode) {
        mSDKNode = sdkNode;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }

    @Override
    public MapSDK getMapSDK() {
        return MapSDK.Baidu;
    }

    public boolean isBaiduMapSdk() {
        return getMapSDK() == MapSDK.Baidu;
    }
}
