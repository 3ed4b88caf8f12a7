/*
 * Builder contract a map SDK implements for polygon options, where each setter returns a builder
 * for chaining and refreshPolygon is a separate call that returns nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IPolygonOptions<T> extends IMapSDKNode<T> {
    IPolygonOptions<T> add(com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng iLatLng);
    IPolygonOptions<T> fillColor(int color);
    IPolygonOptions<T> strokeColor(int color);
    IPolygonOptions<T> strokeWidth(float width);

    void refreshPolygon();

}
