/*
 * Keeps the AntCameraInfo returned by clone() on the passed info and turns it into a PreviewInfo
 * whose fields can only be set from inside this package. wrap is the sole way to build a wrapper,
 * and toPreviewInfo builds a new PreviewInfo on each call.
 */
package com.alipay.mobile.antcamera;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.service.AntCameraInfo;

import java.util.List;

/**
 * The wrapper descripts all the preview info.
 */
public class AntCameraInfoWrapper {

    private AntCameraInfo info;

    public static AntCameraInfoWrapper wrap(AntCameraInfo info) {
        return new AntCameraInfoWrapper(info);
    }

    private AntCameraInfoWrapper(AntCameraInfo info) {
        try {
            // A null argument throws NullPointerException from this call.
            this.info = (AntCameraInfo) info.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public final PreviewInfo toPreviewInfo() {
        PreviewInfo infoInner = new PreviewInfo();
        infoInner.width = info.width;
        infoInner.height = info.height;
        infoInner.orientation = info.orientation;
        infoInner.timestamp = info.timestamp;
        // The list reference is assigned, not copied, and PreviewInfo has no getter for it, so it
        // can only be reached from inside this package.
        infoInner.sizes = info.previewSizes;
        infoInner.format = info.previewFormat;
        // startTime is filled from lastFrameTime, not from timestamp.
        infoInner.startTime = info.lastFrameTime;
        return infoInner;
    }

    public static class PreviewInfo {
        int width;
        int height;
        int orientation;
        long timestamp;
        List<Camera.Size> sizes;
        int format;
        long startTime;

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }

        public final int getOrientation() {
            return orientation;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final int getFormat() {
            return format;
        }

        /** Arrival time of the latest preview frame (ms), the key of its CameraParams record. */
        public final long getStartTime() {
            return startTime;
        }
    }

}
