// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng (mini-program map SDK layer): a
// provider's coordinate.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ILatLng<T> extends IMapSDKNode<T> {
    double latitude();

    double longitude();
}
