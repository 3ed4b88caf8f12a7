// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService (mPaaS multimedia video
// service): the interface callers look up in the framework's service registry; no implementation is registered in
// this build, so callers find none.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import java.util.Map;

public interface MultimediaVideoService {
    void deleteShortVideo(String videoId);

    /** The download URL of a video id; extra may be null. */
    String buildUrl(String videoId, Map<String, String> extra);

    SightCameraView createCameraView(Object bizParam, Context context, CameraParams params);

    void loadVideoThumb(String videoId, View view, Drawable defaultDrawable, APImageDownLoadCallback callback, String bizId);

    boolean isVideoAvailable(String videoId);
}
