/*
 * Proxy contract that renders map data onto a given map and positions the map logo.
 */
package com.alibaba.ariver.commonability.map.proxy;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMapProxy extends Proxiable {
    void render(RVAMap aMap, MapData mapData);

    /**
     * Returns a boolean success flag for the logo placement at the given left and bottom offsets.
     */
    boolean setLogoCenter(RVAMap aMap, int left, int bottom);
}
