// Stand-in for com.baidu.mapapi.map.UrlTileProvider (Baidu map SDK, not served; its native map engine does
// not run on the JVM): a tile source given by URL template.
package com.baidu.mapapi.map;

public abstract class UrlTileProvider implements TileProvider {
    public abstract String getTileUrl();
}
