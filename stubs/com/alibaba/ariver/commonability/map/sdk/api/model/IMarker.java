// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.IMarker (mini-program map SDK layer): a
// provider's marker on the map.
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMarker<T> extends IMapSDKNode<T> {
    String getTitle();

    String getSnippet();

    void showInfoWindow();

    void hideInfoWindow();
}
