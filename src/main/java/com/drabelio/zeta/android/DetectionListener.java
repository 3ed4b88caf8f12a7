/*
 * Receives result, surface, finish, coordinate and camera error events from a detection source.
 */
package com.drabelio.zeta.android;

public interface DetectionListener {
    void onResult(CameraData cameraData);

    void onSurfaceCreated();

    void onFinish();

    void onCoordinates(double width, double height);

    void onCameraError(int error);
}
