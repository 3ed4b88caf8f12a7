/*
 * Wraps a 3D AMap Polygon held in mSDKNode and forwards removal, visibility, points, stroke, fill
 * and z-order calls to it. Every method checks mSDKNode for null first, so with no wrapped polygon
 * the setters do nothing and isVisible reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends AMap3DSDKNode<Polygon> implements IPolygon<Polygon> {

    public PolygonImpl(Polygon polygon) {
        super(polygon);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        // False stands for "no polygon", so callers cannot tell a hidden polygon from a missing
        // one.
        return false;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        // A null list is ignored and leaves the current points unchanged; an empty list is passed
        // on as an empty list.
        if (points != null && mSDKNode != null) {
            // The list is raw because each getSDKNode result is added without a type check, so
            // every element must already be a 3D SDK LatLng. A null entry in points throws
            // NullPointerException here.
            List latLngList = new ArrayList<>();
            for (ILatLng iLatLng : points) {
                // Points keep their input order.
                latLngList.add(iLatLng.getSDKNode());
            }
            mSDKNode.setPoints(latLngList);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(strokeWidth);
        }
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(strokeColor);
        }
    }

    @Override
    public void setFillColor(int fillColor) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(fillColor);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
