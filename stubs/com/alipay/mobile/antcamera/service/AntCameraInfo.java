// Stand-in for com.alipay.mobile.antcamera.service.AntCameraInfo (AntCamera): the open camera and its settings. The
// preview buffer fits one frame of the preview size in the preview format.
package com.alipay.mobile.antcamera.service;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

public class AntCameraInfo implements Cloneable {
    public Camera camera;
    public int cameraId = -1;
    public int cameraOrientation;
    public int width;
    public int height;
    public int orientation;
    public long timestamp;
    public long lastFrameTime;
    public Camera.Size previewSize;
    public Camera.Size pictureSize;
    public List<Camera.Size> previewSizes;
    public int previewFormat;
    public int pictureFormat;
    public int[] previewFpsRange;
    public String focusMode;
    public String flashMode;
    private byte[] previewBuffer;

    public byte[] getPreviewBuffer() {
        int bits = ImageFormat.getBitsPerPixel(previewFormat);
        int size = previewSize == null || bits <= 0 ? 0 : previewSize.width * previewSize.height * bits / 8;
        if (previewBuffer == null || previewBuffer.length != size) {
            previewBuffer = new byte[size];
        }
        return previewBuffer;
    }

    public void reset() {
        camera = null;
        cameraId = -1;
        previewSize = pictureSize = null;
        previewSizes = null;
        previewFpsRange = null;
        focusMode = flashMode = null;
        previewBuffer = null;
        lastFrameTime = timestamp = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
