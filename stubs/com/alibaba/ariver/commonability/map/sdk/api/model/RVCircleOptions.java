// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions (mini-program map SDK layer):
// what a circle to add looks like; it keeps what it is given.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public class RVCircleOptions {
    private RVLatLng mCenter;
    private int mStrokeColor;
    private int mFillColor;
    private float mStrokeWidth;
    private double mRadius;

    public RVCircleOptions(MapSDKContext context) {
    }

    public RVCircleOptions center(RVLatLng center) {
        mCenter = center;
        return this;
    }

    public RVCircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public RVCircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public RVCircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public RVCircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }
}
