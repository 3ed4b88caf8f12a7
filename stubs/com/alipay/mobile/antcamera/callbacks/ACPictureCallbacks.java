// Stand-in for com.alipay.mobile.antcamera.callbacks.ACPictureCallbacks (AntCamera): the raw, postview and jpeg
// callbacks of one takePicture request.
package com.alipay.mobile.antcamera.callbacks;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;

public class ACPictureCallbacks {
    public interface PictureCallback {
        void onPictureTaken(byte[] data, AntCameraInfoWrapper info);
    }

    public PictureCallback rawCallback;
    public PictureCallback postviewCallback;
    public PictureCallback jpegCallback;
}
