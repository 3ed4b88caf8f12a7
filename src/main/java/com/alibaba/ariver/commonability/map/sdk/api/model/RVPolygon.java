/*
 * Wraps an SDK polygon node and forwards each call to it. When the node is null the constructor
 * logs a warning, every setter and remove do nothing, and isVisible reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolygon extends RVMapSDKNode<IPolygon> {
    private static final String TAG = "RVPolygon";

    public RVPolygon(IPolygon sdkNode) {
        super(sdkNode, sdkNode);
        // The null node is only logged, so the wrapper stays usable and later calls are silently
        // ignored.
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * A null list is ignored rather than clearing the points, and every element must be non-null
     * because getSDKNode is called on each one.
     */
    public void setPoints(List<RVLatLng> list) {
        if (list != null && mSDKNode != null) {
            // Points are copied in order into a new list of SDK points before being handed to the
            // node.
            List<com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng> sdkList = new ArrayList<>();
            for (RVLatLng lng: list) {
                sdkList.add(lng.getSDKNode());
            }
            mSDKNode.setPoints(sdkList);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(strokeWidth);
        }
    }

    public void setStrokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    public void setFillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
