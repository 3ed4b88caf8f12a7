// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService (mPaaS multimedia):
// the short-video service, found by interface name in the framework's service registry. This build registers
// none, so callers that look it up get null.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import java.util.Map;

public interface MultimediaVideoService {
    /** The download URL of a video id; extra may be null. */
    String buildUrl(String videoId, Map<String, String> extra);

    SightCameraView createCameraView(Object bizParam, Context context, CameraParams params);

    void deleteShortVideo(String videoId);
}
