// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptor (mini-program map SDK
// layer): SDK-neutral wrapper of a marker icon or line texture.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVBitmapDescriptor extends RVMapSDKNode<IBitmapDescriptor> {
    public RVBitmapDescriptor(IBitmapDescriptor sdkNode) {
        super(sdkNode, sdkNode);
    }
}
