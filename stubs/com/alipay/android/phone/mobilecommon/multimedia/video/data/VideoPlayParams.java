// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams (mPaaS multimedia):
// what a video player view is to play and how.
package com.alipay.android.phone.mobilecommon.multimedia.video.data;

import java.util.Map;

public class VideoPlayParams {
    public static final int TYPE_URL = 1;

    public String mVideoId;
    public String mBizId;
    public int mType;
    public int mEffect;
    public boolean mEnableAudio;
    public boolean mEnableCache = true;
    public int mProgressInterval;
    public String refer;
    public Map<String, String> mHeader;
    public boolean checkVideoSize;
    public boolean resetWhenCompleted;
}
