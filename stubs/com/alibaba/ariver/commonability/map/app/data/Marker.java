// Stand-in for com.alibaba.ariver.commonability.map.app.data.Marker (mini-program embedded map): one marker of the
// page's map data.
package com.alibaba.ariver.commonability.map.app.data;

public class Marker {
    public String id;
    public double latitude;
    public double longitude;
    /** Screen point the marker is pinned to instead of a coordinate; null when it follows its coordinate. */
    public android.graphics.Point fixedPoint;
    public Float rotate;
    public Integer rank;
    public boolean collision;
}
