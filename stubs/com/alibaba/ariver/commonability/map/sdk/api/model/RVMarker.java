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

    public RVLatLng getPosition() {
        return mSDKNode != null && mSDKNode.getPosition() != null ? new RVLatLng(mSDKNode.getPosition()) : null;
    }

    public void setPosition(RVLatLng position) {
        if (mSDKNode != null && position != null) {
            mSDKNode.setPosition(position.getSDKNode());
        }
    }

    public void setIcon(RVBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null) {
            mSDKNode.setIcon(icon.getSDKNode());
        }
    }

    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
    }

    public void setRotateAngle(float rotate) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(rotate);
        }
    }

    public boolean isVisible() {
        return mSDKNode != null && mSDKNode.isVisible();
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
