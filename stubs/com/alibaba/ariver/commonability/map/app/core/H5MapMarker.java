// Stand-in for com.alibaba.ariver.commonability.map.app.core.H5MapMarker (mini-program embedded map): a marker
// of the page's data joined to the marker drawn on the map, with its collision and cluster state.
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;

public class H5MapMarker {
    public final String id;
    public Marker marker;
    public final RVMarker rvMarker;
    public Point screenLocation;
    private boolean mCollision;
    private H5MapMarker mClusteredRoot;

    public H5MapMarker(Marker marker, RVMarker rvMarker) {
        this.marker = marker;
        this.rvMarker = rvMarker;
        this.id = marker != null ? marker.id : null;
    }

    public void setRotateAngle(float angle) {
        if (rvMarker != null) {
            rvMarker.setRotateAngle(angle);
        }
    }

    public RVLatLng getPosition() {
        return rvMarker != null ? rvMarker.getPosition() : null;
    }

    public boolean isVisible() {
        return rvMarker != null && rvMarker.isVisible();
    }

    public boolean isWatchCameraForCollision() {
        return canCollision();
    }

    public boolean canCollision() {
        return marker != null && marker.collision;
    }

    public boolean isClustered() {
        return mClusteredRoot != null;
    }

    public void setClusteredRoot(H5MapMarker root) {
        mClusteredRoot = root;
    }

    public void setCollision(boolean collision) {
        mCollision = collision;
    }

    /** A marker shows unless it is hidden by a collision or folded into a cluster. */
    public void onClusterStateChanged() {
        if (rvMarker != null) {
            rvMarker.setVisible(!mCollision && mClusteredRoot == null);
        }
    }
}
