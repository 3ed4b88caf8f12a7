// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode (mini-program map SDK layer): a
// provider-side object that wraps one object of a concrete map SDK.
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public interface IMapSDKNode<T> extends MapSDKContext {
    T getSDKNode();
}
