// Stand-in for com.alibaba.ariver.commonability.map.sdk.impl.baidu.BaiduMapImpl (mini-program map, Baidu
// provider): the Baidu map object. The Baidu map engine is native and absent, so there is no projection
// and no info-window adapter to draw a marker's bubble.
package com.alibaba.ariver.commonability.map.sdk.impl.baidu;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.impl.baidu.model.MarkerImpl;
import com.baidu.mapapi.map.InfoWindow;

public class BaiduMapImpl {
    public InfoWindow getInfoWindow(MarkerImpl marker) {
        return null;
    }

    public IProjection getProjection() {
        return null;
    }
}
