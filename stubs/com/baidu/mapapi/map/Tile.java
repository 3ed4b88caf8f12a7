// Stand-in for com.baidu.mapapi.map.Tile (Baidu map SDK, not served; its native map engine does not run on
// the JVM): one overlay tile's size and image bytes.
package com.baidu.mapapi.map;

public class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
