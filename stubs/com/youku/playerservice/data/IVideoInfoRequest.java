// Stand-in for com.youku.playerservice.data.IVideoInfoRequest (Youku player SDK): a UPS video-info request and
// its answers.
package com.youku.playerservice.data;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.error.VideoRequestError;
import com.youku.upsplayer.data.ConnectStat;

public interface IVideoInfoRequest {
    interface Callback {
        void onSuccess(SdkVideoInfo info);

        void onFailure(VideoRequestError error);

        void onStat(ConnectStat stat);
    }

    void request(PlayVideoInfo videoInfo, Callback callback);
}
