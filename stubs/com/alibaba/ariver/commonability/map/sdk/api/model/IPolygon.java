// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon (mini-program map SDK layer): a
// provider's polygon on the map.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.util.List;

public interface IPolygon<T> extends IMapSDKNode<T> {
    void remove();

    void setVisible(boolean visible);

    boolean isVisible();

    void setPoints(List<ILatLng> points);

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    void setFillColor(int fillColor);

    void setZIndex(float zIndex);
}
