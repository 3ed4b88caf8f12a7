// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation (mini-program map SDK
// layer): a provider's marker animation.
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IAnimation<T> extends IMapSDKNode<T> {
}
