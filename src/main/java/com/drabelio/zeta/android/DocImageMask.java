/*
 * Drives the document scan overlay from detector states. When a document is found, applyState maps
 * its corner points from camera-view size into the mask view's size and starts the overlay
 * transform. When none is found during scanning, it schedules an overlay reset 200 ms later on the
 * main thread, which a later detection cancels. release clears every pending callback.
 */
package com.drabelio.zeta.android;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.drabelio.zeta.hardware.CameraSurfaceView;
import com.drabelio.zeta.toyger.doc.ToygerDocState;

import java.util.HashMap;

public class DocImageMask extends ScanStateHandler {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HideMaskRunnable hideTask = new HideMaskRunnable();
    /**
     * Both views are looked up in params by class name, so the caller must register them under
     * those keys.
     */
    private ScanLiteMaskView docMaskView = (ScanLiteMaskView) params.get(DocMaskHolder.class.getName());
    private SurfaceView cameraView = (SurfaceView) params.get(CameraSurfaceView.class.getName());

    public DocImageMask(HashMap<String, Object> params) {
        super(params);
    }

    public static ScanLiteMaskView getDocMaskView(DocImageMask docImageMask) {
        return docImageMask.docMaskView;
    }

    private float[] toViewCoordinates(float[] points) {
        if (points == null) {
            return null;
        }
        // Uses the current view sizes, so mapping depends on both views having been laid out; null
        // points come back as null.
        int sufaceHeight = cameraView.getHeight();
        int sufaceWidth = cameraView.getWidth();
        int viewWidth = docMaskView.getWidth();
        int viewHeight = docMaskView.getHeight();
        return DocPointsMapper.mapPoints(points,
                new Point(sufaceWidth, sufaceHeight),
                new Point(viewWidth, viewHeight));
    }

    @Override
    public String getLabel() {
        return "docImage";
    }

    @Override
    public void applyState(ToygerDocState toygerDocState) {
        if (toygerDocState.hasDoc) {
            // Cancelling the pending hide means a miss that lasts less than 200 ms does not reset
            // the overlay.
            mainHandler.removeCallbacks(hideTask);
            float[] points = toViewCoordinates(toygerDocState.points);
            if (points != null && points.length > 1) {
                Logger2.error("FancyFrameMaskView", "UpdateState " + points[0] + " , " + points[1]);
            }
            docMaskView.startTransform(points);
        } else if (docMaskView.isScanning()) {
            mainHandler.postDelayed(hideTask, 200);
        }
    }

    @Override
    public void release() {
        // Passing null removes every pending callback and message on this handler, including a
        // queued hide.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public class HideMaskRunnable implements Runnable {
        private HideMaskRunnable() {
        }

        @Override
        public void run() {
            getDocMaskView(DocImageMask.this).reinitialize();
        }
    }
}
