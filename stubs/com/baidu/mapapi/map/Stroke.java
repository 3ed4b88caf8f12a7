// Stand-in for com.baidu.mapapi.map.Stroke (Baidu map SDK, not served; its native map engine does not run on
// the JVM): an outline's width and colour.
package com.baidu.mapapi.map;

public class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
