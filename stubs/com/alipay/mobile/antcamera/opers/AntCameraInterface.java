// Stand-in for com.alipay.mobile.antcamera.opers.AntCameraInterface (AntCamera): opens and releases a camera.
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure.CameraFace;

public interface AntCameraInterface {
    Camera openCamera(CameraFace facing) throws HardwareException;

    void releaseCamera(Camera camera);

    int getCameraId();
}
