// Stand-in for com.drabelio.zeta.android.CameraBase (Zeta verification SDK): the front camera over
// android.hardware.Camera; preview frames (NV21) go to the listener as CameraData.
package com.drabelio.zeta.android;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class CameraBase implements CameraController {
    protected Camera camera;
    protected DetectionListener listener;
    protected int orientation;
    protected boolean previewing;
    private Context context;
    private int cameraId;
    private int previewWidth;
    private int previewHeight;

    protected CameraBase(Context context) {
        bindContext(context);
    }

    public void bindContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public void setPreviewCallback(DetectionListener detectionListener) {
        this.listener = detectionListener;
    }

    @Override
    public void open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        camera = Camera.open(cameraId);
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
        updateOrientation();
        camera.setPreviewCallback((data, cam) -> {
            if (listener != null && data != null) {
                listener.onResult(new CameraData(ByteBuffer.wrap(data), previewWidth, previewHeight));
            }
        });
    }

    @Override
    public abstract void startPreview(SurfaceHolder surfaceHolder, int screenWidth, int screenHeight);

    @Override
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
    }

    @Override
    public void setMirror(boolean isMirror) {
    }

    @Override
    public void setFocusAreas(List<Camera.Area> list, Camera.AutoFocusCallback autoFocusCallback) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(list);
            camera.setParameters(parameters);
        }
        camera.autoFocus(autoFocusCallback);
    }

    @Override
    public void setFlashEnabled(boolean enabled) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void takePicture() {
    }

    @Override
    public void release() {
        stopPreview();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** Degrees the display is turned from its natural orientation. */
    @Override
    public int getDisplayRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The clockwise turn that shows the (front, mirrored) camera image upright. */
    @Override
    public int getCameraRotation() {
        return orientation;
    }

    public void updateOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        orientation = (360 - (info.orientation + getDisplayRotation()) % 360) % 360;
    }
}
