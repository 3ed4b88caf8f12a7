// Stand-in for com.alibaba.ariver.commonability.map.MapProxyPool (mini-program map): lazy lookups of the
// host services the map uses, through RVProxy.
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.commonability.map.google.IGoogleEmbedMapService;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.function.Supplier;

public enum MapProxyPool {
    INSTANCE;

    public final Supplier<IGoogleEmbedMapService> googleEmbedMapService = () -> RVProxy.get(IGoogleEmbedMapService.class);
}
