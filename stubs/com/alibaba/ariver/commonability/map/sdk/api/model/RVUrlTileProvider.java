// Stand-in for com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider (mini-program map SDK
// layer): a tile source that names each tile's URL.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVUrlTileProvider extends RVTileProvider implements ITileOverlayOptions.IUrlTileProvider {
    public RVUrlTileProvider(int tileWidth, int tileHeight) {
        super(tileWidth, tileHeight);
    }
}
