/*
 * Builds polygon options through an SDK node created by the factory for the given context. Setters
 * forward to that node when it exists and return this, so chains keep working even when no node
 * could be made.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVPolygonOptions extends RVMapSDKNode<IPolygonOptions> {
    private static final String TAG = "RVPolygonOptions";

    public RVPolygonOptions(MapSDKContext context) {
        super(context);
        // A null context still constructs the base, then returns early with no SDK node, so every
        // later call does nothing.
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        // A missing factory also leaves the node null, the same as a null context, but without a
        // warning.
        mSDKNode = factory != null ? factory.newPolygonOptions() : null;
    }


    public RVPolygonOptions add(RVLatLng latLng) {
        // A null point is skipped silently and the chain continues.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.add(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * Unlike the setters it returns nothing, so it has to be called outside a chain.
     */
    public void refreshPolygon() {
        if (mSDKNode != null) {
            mSDKNode.refreshPolygon();
        }
    }

    public RVPolygonOptions fillColor(int color){
        if (mSDKNode != null) {
            mSDKNode.fillColor(color);
        }
        return this;
    }

    public RVPolygonOptions strokeColor(int color){
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
        return this;
    }

    public RVPolygonOptions strokeWidth(float strokeWidth){
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(strokeWidth);
        }
        return this;
    }

}
