// Stand-in for the marker options of the mini-program map SDK layer (com.alibaba.ariver.commonability.map.sdk.api.model):
// a provider's marker options.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMarkerOptions<T> extends IMapSDKNode<T> {
    IMarkerOptions<T> position(ILatLng latLng);

    IMarkerOptions<T> title(String title);

    IMarkerOptions<T> snippet(String snippet);

    IMarkerOptions<T> icon(IBitmapDescriptor icon);
}
