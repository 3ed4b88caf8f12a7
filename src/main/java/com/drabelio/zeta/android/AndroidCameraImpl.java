/*
 * Keeps one process-wide camera wrapper built on CameraBase. getInstance creates it lazily under
 * the class lock and rebinds it to the caller's Context on every call. startPreview attaches the
 * surface and starts frames once. release tears down the base state and clears the singleton, so
 * the next getInstance builds a fresh object.
 */
package com.drabelio.zeta.android;

import android.content.Context;
import android.view.SurfaceHolder;

public class AndroidCameraImpl extends CameraBase {
    private final static String TAG = "AndroidImpl";

    public static synchronized AndroidCameraImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidCameraImpl(context);
        }
        instance.bindContext(context);
        return instance;
    }

    @Override
    public void startPreview(SurfaceHolder holder, int surfaceWidth, int surfaceHeight) {
        Logger.debug(TAG, "startPreview...");
        // Does nothing when a preview is already running or no camera is held. previewing becomes
        // true only after both calls succeed, so a failure leaves it false and a later call tries
        // again.
        if (!previewing && camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Logger.error(e.toString());
                // On failure the listener, if one is set, receives -1.
                if (listener != null) {
                    listener.onCameraError(-1);
                }
                return;
            }
            previewing = true;
        }
    }

    @Override
    public void release() {
        super.release();
        instance = null;
    }

    @Override
    public void updateOrientation() {
        super.updateOrientation();
        // Applies the orientation that super.updateOrientation computed to the display rotation;
        // camera must be non-null here.
        camera.setDisplayOrientation(orientation);
    }

    private static AndroidCameraImpl instance;

    private AndroidCameraImpl(Context context) {
        super(context);
    }
}
