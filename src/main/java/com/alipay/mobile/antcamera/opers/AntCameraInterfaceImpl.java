/*
 * Opens and releases android.hardware.Camera instances and remembers the id of the camera it last
 * opened. openCamera scans the cameras for the first whose facing matches the request and opens it
 * by index; any failure to find or open one surfaces as a thrown exception rather than a null
 * camera. releaseCamera clears the remembered id, so getCameraId reads -1 whenever no camera
 * opened here is held.
 */
package com.alipay.mobile.antcamera.opers;

import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure.CameraFace;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import lombok.SneakyThrows;

/**
 * The camera interface implementation
 */
public class AntCameraInterfaceImpl implements AntCameraInterface {
	/**
	 * -1 means none is open; it is set only after Camera.open succeeds.
	 */
	private int mCamId = -1;
	
	@Override
	public final Camera openCamera(CameraFace facing) {
    	int nbrOfCamera = getCameraCount();
        Camera.CameraInfo info = null;
        /* 如果能知道摄像头有几个，而且大于0 */
        if (nbrOfCamera > 0) {
            // The first matching index wins; for example, with cameras ordered [front, back] and
            // Back requested, index 1 is opened.
            for (int index = 0; index < nbrOfCamera; index++) {
                info = new Camera.CameraInfo();
                CameraInterfaceUtils.getCameraInfo(index, info);
                if ((facing == CameraFace.Back && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                		|| (facing == CameraFace.Front && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    return openCameraById(index);
                }
            }
        }
        // With no cameras, no match or a facing other than Back or Front, -1 fails the range check
        // and openCameraById throws HardwareException.
        return openCameraById(-1);
	}

	@SneakyThrows
	private Camera openCameraById(int camId) {
		int nbrOfCamera = getCameraCount();
		Camera camera = null;
		if (camId >= 0 && camId < nbrOfCamera) {
        	try {
        		camera = Camera.open(camId);
        	} catch (Throwable t) {
        		LogCameraProxy.exception("AntCameraInterfaceImpl", t);
        		throw t;
        	}
        } else {
        	throw new HardwareException();
        }
		mCamId = camId;
        LogCameraProxy.info("AntCameraInterfaceImpl", "openCamera, mCamId="+mCamId+", camera="+camera);
		return camera;
	}

	@Override
	public final void releaseCamera(Camera camera) {
		LogCameraProxy.debug("AntCameraInterfaceImpl", "releaseCamera, camera="+camera);
    	// Cleared before release, so the id reads -1 even when release throws.
    	mCamId = -1;
        try {
			camera.release();
		} catch (Throwable t) {
			LogCameraProxy.exception("AntCameraInterfaceImpl", t);
			throw t;
		}
	}

	@Override
	public final int getCameraId() {
		return mCamId;
	}
	
	private static int getCameraCount() {
        return Camera.getNumberOfCameras();
	}
}
