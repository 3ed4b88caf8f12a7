// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams (mPaaS multimedia):
// recording settings.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

public class VideoRecordParams {
    public int recordResolution;
}
