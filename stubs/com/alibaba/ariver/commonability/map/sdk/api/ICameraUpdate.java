// Stand-in for the camera move of the mini-program map SDK layer (com.alibaba.ariver.commonability.map.sdk.api):
// a provider's camera update.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ICameraUpdate<T> extends IMapSDKNode<T> {
}
