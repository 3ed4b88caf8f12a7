/*
 * Adapts a Baidu Polygon to IPolygon, forwarding visibility, removal, vertices, stroke, fill and
 * z-index to the wrapped SDK object and doing nothing when it is absent. Stroke changes rebuild
 * the whole Stroke, because width and color are set together in one object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import android.graphics.Color;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Stroke;

import java.util.ArrayList;
import java.util.List;

public class PolygonImpl extends BaiduMapSDKNode<Polygon> implements IPolygon<Polygon> {

    public PolygonImpl(Polygon mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public void setVisible(boolean visible) {
        if (null != mSDKNode) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

    @Override
    public boolean isVisible() {
        if (null != mSDKNode) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void setPoints(List<ILatLng> points) {
        if (points != null
            && null != mSDKNode) {
            // Each point's SDK node is added to this raw list without a type check, so every point
            // passed in is expected to wrap a Baidu LatLng.
            List mPoints = new ArrayList<>();
            for (ILatLng iLatLng : points) {
                mPoints.add(iLatLng.getSDKNode());
            }
            mSDKNode.setPoints(mPoints);
        }
    }

    @Override
    public void setStrokeWidth(float width) {
        if (null != mSDKNode) {
            // Keeps the current stroke color, or uses transparent when there is no stroke yet; the
            // width is truncated, so 3.9 becomes 3.
            Stroke stroke =
                (mSDKNode.getStroke() != null) ? new Stroke((int) width,
                    mSDKNode.getStroke().color) :
                    new Stroke((int) width,
                    Color.TRANSPARENT);

            mSDKNode.setStroke(stroke);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        if (null != mSDKNode) {
            // Keeps the current stroke width, or uses -1 when there is no stroke yet; for example
            // a stroke of width 5 recolored gives Stroke(5, color).
            Stroke stroke =
                (mSDKNode.getStroke() != null) ? new Stroke(mSDKNode.getStroke().strokeWidth,
                    color) :
                    new Stroke(-1,
                        color);

            mSDKNode.setStroke(stroke);
        }
    }

    @Override
    public void setFillColor(int color) {
        if (null != mSDKNode) {
            mSDKNode.setFillColor(color);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode) {
            mSDKNode.setZIndex((int) zIndex);
        }
    }
}
