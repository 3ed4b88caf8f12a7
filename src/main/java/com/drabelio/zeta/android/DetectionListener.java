package com.drabelio.zeta.android;

/**
 * Receives camera detection callbacks: results, start and finish, coordinates and status.
 */
public interface DetectionListener {
    void onResult(CameraData cameraData);

    void onStart();

    void onFinish();

    void onCoordinates(double percent, double coins);

    void onStatus(int status);
}
