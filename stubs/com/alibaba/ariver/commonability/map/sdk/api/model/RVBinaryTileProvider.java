// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVBinaryTileProvider (mini-program map SDK
// layer): a tile source that gives each tile's image bytes.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVBinaryTileProvider extends RVTileProvider implements ITileOverlayOptions.IBinaryTileProvider {
    public RVBinaryTileProvider(int tileWidth, int tileHeight) {
        super(tileWidth, tileHeight);
    }
}
