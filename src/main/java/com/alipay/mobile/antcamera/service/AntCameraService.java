/*
 * Wraps an AntCameraManager behind one entry point for an Android camera screen. prepareCamera
 * stores the configuration, fills in display rotation and screen size from the activity, and opens
 * the camera if it is not open yet. startPreviewWithHolder or startPreviewWithTexture binds a
 * surface, starts the preview and requests autofocus. The service registers itself as the
 * manager's preview and focus listener and forwards each frame and focus result to the callbacks
 * set through setFrameListener and doFocus, recording performance marks on the way. The
 * initialized flag stops a second open and is cleared by stopAndReleaseCamera, so a later prepare
 * or preview opens the camera again; flash, zoom, switching and getters go straight to the
 * manager.
 */
package com.alipay.mobile.antcamera.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.manager.AntCameraManager;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

public class AntCameraService implements ACCallbacks.FocusCallback, ACCallbacks.PreviewCallback {

    private static final String      TAG = "AntCameraService";

    /**
     * 相机管理
     */
    private AntCameraManager            cameraManager = new AntCameraManager();

    /**
     * AntCamera是否初始化
     */
    private boolean                       initialized;

    /**
     * 第一帧是否到达
     */
    private volatile boolean             firstFrameArrived;

    /**
     * 基础配置
     */
    private ACUserConfigure           userConfigure;

    /**
     * 监听回调
     */
    private ACCallbacks.FocusCallback        focusCallback;
    private ACCallbacks.PreviewCallback      previewCallback;

    /**
     * Reads the same manager flag that setCameraEnabled writes.
     */
    public final boolean isCameraReady() {
        return cameraManager.isYuvReadingActive();
    }

    public final void setCameraEnabled(boolean enabled) {
        cameraManager.setYuvReadingActive(enabled);
    }

    public final void prepareCamera(Activity activity, ACUserConfigure configure, ACCallbacks.PrepareCallback callback) {

        PerformStatistics.getInstance().recordCameraPerform("Fragment onCreate, prepareCamera");
        PerformStatistics.getInstance().recordUiPerform("Fragment onCreate");
        LogCameraProxy.info(TAG, "prepareCamera, configure=" + configure);

        // The field and the parameter are the same object, so the rotation and screen size set
        // below also land in the caller's configure.
        this.userConfigure = configure;

        // With a null activity, rotation and screen size keep whatever values configure already
        // holds.
        if (activity != null) {
            configure.setDisplayRotation(CameraUtils.getDisplayRotation(activity));
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            userConfigure.setScreenSize(point);
        }
        // Replaced on every call, including when the camera is already open and the open step
        // below is skipped.
        cameraManager.setPrepareCallback(callback);
        if (!initialized) {
            cameraManager.openCamera(configure);
            cameraManager.setPreviewCallback(this);
            initialized = true;
        }

        // Done on every prepare, so a re-prepare after a stop records a new first-frame mark.
        firstFrameArrived = false;
    }

    public final void setEventCallback(ACCallbacks.EventCallback eventCallback) {
        cameraManager.setEventCallback(eventCallback);
    }

    public final void startPreviewWithHolder(SurfaceHolder holder) {
        startPreview(new PreviewTarget(holder, null));
    }

    public final void startPreviewWithTexture(SurfaceTexture surfaceTexture) {
        startPreview(new PreviewTarget(null, surfaceTexture));
    }

    private void startPreview(PreviewTarget previewTarget) {
        LogCameraProxy.info(TAG, "startPreview, holder=" + previewTarget);
        if (!initialized) {
            cameraManager.openCamera(userConfigure);
            cameraManager.setPreviewCallback(this);
            initialized = true;
        }

        // A holder wins over a texture; if neither is set, the error is only logged and the
        // preview start and autofocus still run.
        if (previewTarget.getSurfaceHolder() != null) {
            cameraManager.setSurfaceHolder(previewTarget.getSurfaceHolder());
        } else if (previewTarget.getSurfaceTexture() != null) {
            cameraManager.setSurfaceTexture(previewTarget.getSurfaceTexture());
        } else {
            LogCameraProxy.error(TAG, "startPreview, holder invalid!");
        }
        cameraManager.startPreviewAsync();
        // Passing this means the result comes back through onFocused, which forwards it to
        // focusCallback when one is set.
        cameraManager.autoFocus(this);
    }

    public final void stopAndReleaseCamera() {
        LogCameraProxy.info(TAG, "stopAndReleaseCamera");
        cameraManager.releaseCamera();
        // Clearing the flag after release lets the next prepareCamera or startPreview open the
        // camera again; the statistics report is then logged and all its queues emptied.
        initialized = false;
        LogCameraProxy.info(TAG, PerformStatistics.getInstance().getReportAndClear());
    }

    /**
     * Unlike stopAndReleaseCamera, this leaves initialized unchanged and logs no statistics
     * report.
     */
    public final void release() {
        LogCameraProxy.info(TAG, "release");
        if (cameraManager != null) {
            cameraManager.release();
        }
    }

    public final void setFrameListener(ACCallbacks.PreviewCallback callback) {
        LogCameraProxy.info(TAG, "setFrameListener, callback=" + callback);
        this.previewCallback = callback;
    }

    /**
     * The point is only logged; the request handed to the manager carries no coordinates.
     */
    public final void doFocus(Point point, ACCallbacks.FocusCallback callback) {
        LogCameraProxy.info(TAG, "doFocus, point=" + point + ", callback=" + callback);
        this.focusCallback = callback;
        cameraManager.autoFocus(this);
    }

    public final void switchFlashLight() {
        LogCameraProxy.info(TAG, "switchFlashLight");
        // Toggles based on the manager's current flash state, so two calls in a row return the
        // flash to its starting state.
        if (cameraManager.isFlashOn()) {
            closeFlashLight();
        } else {
            openFlashLight();
        }
    }

    private void openFlashLight() {
        LogCameraProxy.info(TAG, "openFlashLight");
        cameraManager.openFlash();
    }

    private void closeFlashLight() {
        LogCameraProxy.info(TAG, "closeFlashLight");
        cameraManager.closeFlash();
    }

    public final void switchCamera() {
        LogCameraProxy.info(TAG, "switchCamera");
        cameraManager.switchCamera(true);
    }

    public final ACUserConfigure getConfigure() {
        return cameraManager.getConfigure();
    }

    public final void zoomOut() {
        LogCameraProxy.info(TAG, "doZoomOut");
        cameraManager.zoomOut();
    }

    public final void zoomIn() {
        LogCameraProxy.info(TAG, "doZoomIn");
        cameraManager.zoomIn();
    }

    public final int getZoom() {
        return cameraManager.getZoom();
    }

    public final Camera getCamera() {
        return cameraManager.getCamera();
    }

    public final int getFrameWidth() {
        return cameraManager.getCameraId();
    }

    public final int getFrameHeight() {
        return cameraManager.getCameraOrientation();
    }

    public final boolean isFlashOn() {
        return cameraManager.isFlashTorchOn();
    }

    /**
     * Sets the flash directly from the argument, whatever its current state.
     */
    public final void setTorch(boolean torch) {
        LogCameraProxy.info(TAG, "setTorch, torch=" + torch);
        if (torch) {
            cameraManager.openFlash();
        } else {
            cameraManager.closeFlash();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, AntCameraInfoWrapper antCameraInfoWrapper) {
        // The frame goes to the listener first; the first-frame mark is recorded after that call
        // returns.
        if (previewCallback != null) {
            previewCallback.onPreviewFrame(data, antCameraInfoWrapper);
        }
        if (!firstFrameArrived) {
            firstFrameArrived = true;
            PerformStatistics.getInstance().recordCameraPerform("First Frame Arrived");
        }
    }

    @Override
    public void onFocused(boolean focused, AntCameraInfoWrapper antCameraInfoWrapper) {
        LogCameraProxy.info(TAG, "onFocused, success=" + focused + ", info=" + antCameraInfoWrapper);
        if (focusCallback != null) {
            focusCallback.onFocused(focused, antCameraInfoWrapper);
        }
        // Only successful focus results are recorded as a performance mark; failures are only
        // logged and forwarded.
        if (focused) {
            PerformStatistics.getInstance().recordCameraPerform("OnFocused!");
        }
    }
}
