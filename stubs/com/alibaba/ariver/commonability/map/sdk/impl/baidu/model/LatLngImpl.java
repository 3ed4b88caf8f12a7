// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.baidu.model.LatLngImpl (mini-program map, Baidu
// provider): a Baidu coordinate as ILatLng.
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.baidu.mapapi.model.LatLng;

public class LatLngImpl extends BaiduMapSDKNode<LatLng> implements ILatLng<LatLng> {
    public LatLngImpl(LatLng latLng) {
        super(latLng);
    }

    @Override
    public double latitude() {
        return mSDKNode.latitude;
    }

    @Override
    public double longitude() {
        return mSDKNode.longitude;
    }
}
