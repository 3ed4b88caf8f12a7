// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView (mini-program map SDK layer):
// the map view drawn on a TextureView, made by the default map SDK's factory.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;

public class RVTextureMapView extends BaseMapView {
    public RVTextureMapView(Context context) {
        super(context);
    }

    @Override
    protected void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        mSDKNode = factory != null ? factory.newTextureMapView(context) : null;
        if (mSDKNode == null || mSDKNode.getMapView() == null) {
            throw new NullPointerException("map view is null");
        }
        addView(mSDKNode.getMapView());
    }
}
