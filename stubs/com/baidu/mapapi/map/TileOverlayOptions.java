// Stand-in for com.baidu.mapapi.map.TileOverlayOptions (Baidu map SDK, not served; its native map engine
// does not run on the JVM): a tile overlay's settings.
package com.baidu.mapapi.map;

public class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
