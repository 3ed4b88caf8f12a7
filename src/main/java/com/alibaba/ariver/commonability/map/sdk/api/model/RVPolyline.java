/*
 * Wraps an SDK polyline node and converts points between wrapper and SDK types in both directions.
 * A null node is logged at construction, after which every call does nothing and the getters
 * return empty or false results.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

public class RVPolyline extends RVMapSDKNode<IPolyline> {
    private static final String TAG = "RVPolyline";

    public RVPolyline(IPolyline sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * Always returns a new non-null list, empty when there is no node or the SDK returns null.
     */
    public List<RVLatLng> getPoints() {
        List<RVLatLng> list = new ArrayList<>();
        if (mSDKNode != null) {
            List<com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng> sdkList = mSDKNode.getPoints();
            if (sdkList != null) {
                for (com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng lng : sdkList) {
                    // Null SDK points are dropped, so an SDK list [a, null, b] yields two points.
                    if (lng != null) {
                        list.add(new RVLatLng(lng));
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null list leaves the points unchanged, and a null element would fail on getSDKNode.
     */
    public void setPoints(List<RVLatLng> list) {
        if (list != null && mSDKNode != null) {
            List<com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng> sdkList = new ArrayList<>();
            for (RVLatLng lng : list) {
                sdkList.add(lng.getSDKNode());
            }
            mSDKNode.setPoints(sdkList);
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

    public void setCustomTexture(RVBitmapDescriptor texture) {
        // A null texture is ignored, so whatever texture was set before stays in place.
        if (mSDKNode != null && texture != null) {
            mSDKNode.setCustomTexture(texture.getSDKNode());
        }
    }
}
