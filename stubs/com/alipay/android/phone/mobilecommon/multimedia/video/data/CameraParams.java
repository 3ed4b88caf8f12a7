// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams (mPaaS multimedia): how
// a camera view is to be opened.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class CameraParams {
    public boolean bZoomEnable = true;
    public boolean autoFucus = true;
    public boolean mLandscapeVideo;
    public int recordType;
    private boolean defaultCameraFront;
    private boolean beauty;

    public void setDefaultCameraFront(boolean front) {
        defaultCameraFront = front;
    }

    public void enableBeauty(boolean enable) {
        beauty = enable;
    }
}
