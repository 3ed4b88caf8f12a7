/*
 * Builds 3D AMap PolygonOptions through chained calls that write into the options object created
 * in the constructor and return this, so calls can be strung together.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;

public class PolygonOptionsImpl extends AMap3DSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {

    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng point) {
        // Null points, and points whose SDK node is not a 3D LatLng, are skipped without error.
        // The options can therefore hold fewer vertices than the number of add calls.
        if (point != null) {
            Object sdkObject = point.getSDKNode();
            if (sdkObject instanceof LatLng) {
                mSDKNode.add((LatLng) sdkObject);
            }
        }
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int fillColor) {
        mSDKNode.fillColor(fillColor);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int strokeColor) {
        mSDKNode.strokeColor(strokeColor);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float strokeWidth) {
        mSDKNode.strokeWidth(strokeWidth);
        return this;
    }

    /**
     * Changes are already written into the options object as each setter runs, so there is nothing
     * left to push.
     */
    @Override
    public void refreshPolygon() {
        //do nothing here
    }
}
