// Stand-in for com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext (mini-program map SDK layer):
// anything that knows which map SDK it belongs to (map views, maps, model wrappers, SDK nodes).
package com.alibaba.ariver.commonability.map.sdk.utils;

public interface MapSDKContext {
    MapSDK getMapSDK();

    enum MapSDK {
        AMap2D, AMap3D, Baidu, WebMap
    }
}
