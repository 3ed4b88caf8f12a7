// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline (mini-program map SDK layer): a
// provider's polyline on the map.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.util.List;

public interface IPolyline<T> extends IMapSDKNode<T> {
    void remove();

    List<ILatLng> getPoints();

    void setPoints(List<ILatLng> points);

    void setVisible(boolean visible);

    boolean isVisible();

    void setCustomTexture(IBitmapDescriptor texture);
}
