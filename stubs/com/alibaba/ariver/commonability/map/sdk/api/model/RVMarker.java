// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker (mini-program map SDK layer):
// SDK-neutral marker.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVMarker extends RVMapSDKNode<IMarker> {
    public RVMarker(IMarker sdkNode) {
        super(sdkNode, sdkNode);
    }

    public String getTitle() {
        return mSDKNode != null ? mSDKNode.getTitle() : null;
    }

    public String getSnippet() {
        return mSDKNode != null ? mSDKNode.getSnippet() : null;
    }

    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }
}
