// Stand-in for com.youku.playerservice.UpsVideoInfoRequest (Youku player SDK): asks Youku's UPS service for a
// video's streams. UPS is not available here: every request fails at once with code -1.
package com.youku.playerservice;

import android.content.Context;

import com.youku.playerservice.data.IVideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.playerservice.statistics.PlayTimeTrack;

public class UpsVideoInfoRequest implements IVideoInfoRequest {
    public UpsVideoInfoRequest(Context context, PlayerConfig config, PlayTimeTrack track) {
    }

    @Override
    public void request(PlayVideoInfo videoInfo, Callback callback) {
        if (callback != null) {
            String vid = videoInfo == null ? null : videoInfo.getVid();
            callback.onFailure(new VideoRequestError(new SdkVideoInfo(vid, null), -1, "UPS not available"));
        }
    }
}
