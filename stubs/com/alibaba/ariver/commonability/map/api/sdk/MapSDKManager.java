// Stand-in for com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager (mini-program map SDK layer):
// picks the map SDK factory for a context. The map SDKs the container would pick from (AMap 3D, Baidu) are
// native engines that do not run on the JVM, so no factory is available and callers take their
// "no map SDK" paths.
package com.alibaba.ariver.commonability.map.api.sdk;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

public enum MapSDKManager {
    INSTANCE;

    public IMapSDKFactory getFactoryByContext(MapSDKContext context) {
        return null;
    }
}
