/*
 * Drives marker and polyline smooth-move animations in step by posting itself to the container's
 * main handler every 25 ms. On each tick, each controller's step runs unless that controller
 * intercepts it. The tick is posted again only while either controller still reports running. The
 * mRunning flag in start and stop keeps a single tick chain alive. isSyncable decides whether a
 * marker and a polyline can share that chain.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.SmoothMoveMarker;
import com.alibaba.ariver.commonability.map.app.data.SmoothMovePolyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;

/**
 * 动画同步
 */
public class SyncAnimationController extends H5MapController implements Runnable {

    /**
     * Delay in milliseconds before each tick, passed to postDelayed.
     */
    public static final int ANIM_DURATION = 25;

    /**
     * Set by start and cleared by stop or by run once both animations end; volatile so a write on
     * one thread is seen by reads on others.
     */
    private volatile boolean mRunning;

    public SyncAnimationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public boolean start() {
        // A second start while running returns false instead of queuing a duplicate tick.
        if (this.mRunning) return false;

        this.mRunning = true;

        this.mMapContainer.mainHandler.postDelayed(this, ANIM_DURATION);

        return true;
    }

    public boolean stop() {
        if (!this.mRunning) return false;

        this.mRunning = false;

        // Drops a tick already queued, so run is not invoked after stop.
        this.mMapContainer.mainHandler.removeCallbacks(this);

        return true;
    }

    @Override
    public void run() {
        try {
            // Both intercept answers are taken before either step runs, so one controller's step
            // cannot change the other's answer for this tick.
            boolean moveMarkerIntercept = this.mMapContainer.smoothMoveMarkerController.interceptRunSyncAnimation();
            boolean movePolylineIntercept = this.mMapContainer.smoothMovePolylineController.interceptRunSyncAnimation();

            if (!moveMarkerIntercept) this.mMapContainer.smoothMoveMarkerController.runSyncAnimation();

            if (!movePolylineIntercept) this.mMapContainer.smoothMovePolylineController.runSyncAnimation();

            // With neither running, nothing is reposted and the flag clears, so a later start can
            // begin a new chain.
            if (!this.mMapContainer.smoothMoveMarkerController.isRunning() && !this.mMapContainer.smoothMovePolylineController.isRunning()) {
                this.mRunning = false;
            } else {
                this.mMapContainer.mainHandler.postDelayed(this, ANIM_DURATION);
            }

        } catch (Throwable t) {
            // A throw skips the repost, so ticking ends at this tick.
            RVLogger.e("RVEmbedMapView", t);
        }

    }

    /**
     * Returns false when either argument is null, the durations differ or the point counts differ.
     */
    public boolean isSyncable(SmoothMoveMarker smoothMoveMarker, SmoothMovePolyline smoothMovePolyline) {
        if (smoothMoveMarker == null || smoothMovePolyline == null) {
            return false;
        }

        if (smoothMoveMarker.duration != smoothMovePolyline.duration) {
            return false;
        }

        List<Point> markers = smoothMoveMarker.obtainPoints();
        List<Point> polylines = smoothMovePolyline.obtainPoints();

        // A missing point list on either side counts as syncable; only two present lists are
        // compared by size, e.g. 5 and 5 gives true, 5 and 4 gives false.
        if (markers == null || polylines == null) {
            return true;
        }

        int markersSize = markers.size();
        int polylinesSize = polylines.size();

        return markersSize == polylinesSize;
    }
}
