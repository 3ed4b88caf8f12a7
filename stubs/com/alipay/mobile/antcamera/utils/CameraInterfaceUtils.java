// Stand-in for com.alipay.mobile.antcamera.utils.CameraInterfaceUtils (AntCamera): camera calls that log and swallow
// failures; getParameters answers null when the camera refuses.
package com.alipay.mobile.antcamera.utils;

import android.hardware.Camera;

public class CameraInterfaceUtils {
    public static void getCameraInfo(int id, Camera.CameraInfo info) {
        Camera.getCameraInfo(id, info);
    }

    public static Camera.Parameters getParameters(Camera camera) {
        try {
            return camera.getParameters();
        } catch (Throwable t) {
            LogCameraProxy.exception("CameraInterfaceUtils", t);
            return null;
        }
    }

    public static void setParameters(Camera camera, Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
        } catch (Throwable t) {
            LogCameraProxy.exception("CameraInterfaceUtils", t);
        }
    }

    public static void addCallbackBuffer(Camera camera, byte[] buffer) {
        try {
            camera.addCallbackBuffer(buffer);
        } catch (Throwable t) {
            LogCameraProxy.exception("CameraInterfaceUtils", t);
        }
    }

    public static void setPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback callback) {
        try {
            camera.setPreviewCallbackWithBuffer(callback);
        } catch (Throwable t) {
            LogCameraProxy.exception("CameraInterfaceUtils", t);
        }
    }

    public static void setDisplayOrientation(Camera camera, int degrees) {
        try {
            camera.setDisplayOrientation(degrees);
        } catch (Throwable t) {
            LogCameraProxy.exception("CameraInterfaceUtils", t);
        }
    }
}
