// Stand-in for com.baidu.mapapi.map.Marker (Baidu map SDK, not served; its native map engine does not run on
// the JVM): a marker on the map (its state only).
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class Marker {
    private final String id = Integer.toHexString(System.identityHashCode(this));
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private LatLng position;
    private String title;
    private float rotate;
    private int zIndex;
    private boolean visible = true;
    private boolean flat;
    private Animation animation;
    private InfoWindow infoWindow;

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public float getRotate() { return rotate; }
    public void setRotate(float rotate) { this.rotate = rotate; }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public ArrayList<BitmapDescriptor> getIcons() { return icons; }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }

    public void setAnimation(Animation animation) { this.animation = animation; }
    /** Animations are drawn by the native engine; nothing to draw here. */
    public void startAnimation() { }
    public void showInfoWindow(InfoWindow infoWindow) { this.infoWindow = infoWindow; }
    public void hideInfoWindow() { infoWindow = null; }
    /**
     * Only hides the marker in this stub; Baidu's remove takes it off the map for good.
     */
    public void remove() { visible = false; }
}
