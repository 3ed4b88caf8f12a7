// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions (mini-program map SDK
// layer): SDK-neutral marker options, made by the map SDK of the context; setters do nothing without one.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVMarkerOptions extends RVMapSDKNode<IMarkerOptions> {
    private float mAnchorU = 0.5F;
    private float mAnchorV = 1.0F;
    private boolean mFlat;

    public RVMarkerOptions(MapSDKContext context) {
        super(context);
        IMapSDKFactory factory = context != null ? MapSDKManager.INSTANCE.getFactoryByContext(context) : null;
        mSDKNode = factory != null ? factory.newMarkerOptions() : null;
    }

    public RVMarkerOptions position(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            mSDKNode.position(latLng.getSDKNode());
        }
        return this;
    }

    public RVMarkerOptions title(String title) {
        if (mSDKNode != null) {
            mSDKNode.title(title);
        }
        return this;
    }

    public RVMarkerOptions snippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.snippet(snippet);
        }
        return this;
    }

    public RVMarkerOptions icon(RVBitmapDescriptor icon) {
        if (mSDKNode != null && icon != null) {
            mSDKNode.icon(icon.getSDKNode());
        }
        return this;
    }

    /** Anchor and flatness are kept here; the provider options take neither. */
    public RVMarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public RVMarkerOptions setFlat(boolean flat) {
        mFlat = flat;
        return this;
    }
}
