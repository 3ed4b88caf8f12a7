// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.baidu.model.BitmapDescriptorImpl (mini-program
// map, Baidu provider): a Baidu marker icon as IBitmapDescriptor.
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.baidu.mapapi.map.BitmapDescriptor;

public class BitmapDescriptorImpl extends BaiduMapSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {
    public BitmapDescriptorImpl(BitmapDescriptor descriptor) {
        super(descriptor);
    }
}
