// Stand-in for com.baidu.mapapi.map.Polygon (Baidu map SDK, not served; its native map engine does not run
// on the JVM): a polygon on the map (its state only).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor;
    private int zIndex;
    private boolean visible = true;
    private boolean removed;

    public void setPoints(List<LatLng> points) { this.points = points; }
    public Stroke getStroke() { return stroke; }
    public void setStroke(Stroke stroke) { this.stroke = stroke; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible && !removed; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Only flagged here; Baidu removes it from the map.
     */
    public void remove() { removed = true; }
}
