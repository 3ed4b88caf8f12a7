// Stand-in for io.rong.location.amap.UserTarget (RongCloud location kit): a sharing participant's avatar
// view and map marker.
package io.rong.location.amap;

import android.widget.ImageView;

import com.amap.api.maps.model.Marker;

public class UserTarget {
    private ImageView targetView;
    private Marker targetMarker;

    public ImageView getTargetView() { return targetView; }
    public void setTargetView(ImageView targetView) { this.targetView = targetView; }
    public Marker getTargetMarker() { return targetMarker; }
    public void setTargetMarker(Marker targetMarker) { this.targetMarker = targetMarker; }
}
