// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor (mini-program map SDK
// layer): a provider's marker icon or line texture.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IBitmapDescriptor<T> extends IMapSDKNode<T> {
}
