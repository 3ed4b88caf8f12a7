// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp (mPaaS multimedia):
// a recorder's answer: its code and the camera in use.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import android.hardware.Camera;

public class APVideoRecordRsp {
    public int mRspCode;
    public Camera mCamera;
}
