// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate (mini-program map SDK layer):
// SDK-neutral camera move.
package com.alibaba.ariver.commonability.map.sdk.api;

public class RVCameraUpdate extends RVMapSDKNode<ICameraUpdate> {
    public RVCameraUpdate(ICameraUpdate sdkNode) {
        super(sdkNode, sdkNode);
    }
}
