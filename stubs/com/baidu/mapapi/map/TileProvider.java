// Stand-in for com.baidu.mapapi.map.TileProvider (Baidu map SDK, not served; its native map engine does not
// run on the JVM): a source of overlay tiles.
package com.baidu.mapapi.map;

public interface TileProvider {
}
