// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay (mini-program map SDK layer): a
// tile layer on the map. Without a map engine nothing is drawn, so removing it has nothing to take away.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVTileOverlay {
    public void remove() {
    }
}
