/*
 * Builds Baidu PolygonOptions through the IPolygonOptions interface, with each setter returning
 * this for chaining. Vertices collect in points, and the whole list is handed to the options again
 * after every accepted add and again by refreshPolygon.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.baidu.model;

import android.graphics.Color;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptionsImpl extends BaiduMapSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {

    private static final String TAG = "PolygonOptionsImpl";
    /**
     * Created by the first accepted add, so it is null until then and refreshPolygon passes that
     * null on.
     */
    protected List<LatLng> points;

    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng latLng) {
        if (null != latLng) {
            Object temp = latLng.getSDKNode();
            if (temp instanceof LatLng) {
                if (points == null) {
                    points = new ArrayList<>();
                }
                points.add((LatLng) temp);
                // When isBaiduMapSdk() is true a failure from points() is logged and the point
                // stays in the list; otherwise the Throwable propagates to the caller.
                if (isBaiduMapSdk()) {
                    try {
                        mSDKNode.points(points);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "", e);
                    }
                } else {
                    mSDKNode.points(points);
                }
            }
        }

        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        // Keeps the existing stroke width, or -1 when no stroke is set yet, and applies the new
        // color.
        Stroke stroke = (mSDKNode.getStroke() != null) ? new Stroke(mSDKNode.getStroke().strokeWidth, color) :
                new Stroke(-1, color);
        mSDKNode.stroke(stroke);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
        // Keeps the existing stroke color, or transparent when none is set; the width is
        // truncated, so 2.5 becomes 2.
        Stroke stroke = (mSDKNode.getStroke() != null) ? new Stroke((int) width, mSDKNode.getStroke().color) :
                new Stroke((int) width, Color.TRANSPARENT);
        mSDKNode.stroke(stroke);
        return this;
    }

    @Override
    public void refreshPolygon(){
        try {
            mSDKNode.points(points);
        } catch (Throwable e) {
            RVLogger.e(TAG, "", e);
        }
    }

}
