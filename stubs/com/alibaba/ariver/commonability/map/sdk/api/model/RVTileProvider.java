// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVTileProvider (mini-program map SDK
// layer): base of the SDK-neutral tile sources; tiles have a fixed size.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVTileProvider {
    private final int tileWidth;
    private final int tileHeight;

    protected RVTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }
}
