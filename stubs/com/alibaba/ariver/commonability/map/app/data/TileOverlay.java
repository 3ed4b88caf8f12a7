// Stand-in for com.alibaba.ariver.commonability.map.app.data.TileOverlay (mini-program embedded map): a tile layer
// of the page's map data; its URL template names {x}, {y} and {z}.
package com.alibaba.ariver.commonability.map.app.data;

import java.util.Objects;

public class TileOverlay {
    public String url;
    public int tileWidth = 256;
    public int tileHeight = 256;
    public float zIndex;

    public String getTileUrl(int x, int y, int zoom) {
        return url == null ? null : url.replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y))
                .replace("{z}", String.valueOf(zoom));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileOverlay)) {
            return false;
        }
        TileOverlay t = (TileOverlay) o;
        return Objects.equals(url, t.url) && tileWidth == t.tileWidth && tileHeight == t.tileHeight && zIndex == t.zIndex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, tileWidth, tileHeight, zIndex);
    }
}
