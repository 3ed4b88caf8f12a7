/*
 * Declares the camera contract used for preview and capture, in terms of the legacy
 * android.hardware.Camera API and its focus types. Implementations report preview size and
 * rotations, and they deliver preview output to a DetectionListener.
 */
package com.drabelio.zeta.android;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.util.List;

public interface CameraController {
    int getCameraId();

    int getPreviewWidth();

    int getPreviewHeight();

    void setPreviewCallback(DetectionListener detectionListener);

    void open();

    void startPreview(SurfaceHolder surfaceHolder, int screenWidth, int screenHeight);

    void stopPreview();

    void setMirror(boolean isMirror);

    void setFocusAreas(List<Camera.Area> list, Camera.AutoFocusCallback autoFocusCallback);

    void setFlashEnabled(boolean enabled);

    void takePicture();

    void release();

    int getCameraRotation();

    int getDisplayRotation();
}
