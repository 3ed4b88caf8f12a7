// Stand-in for com.alipay.multimedia.apxmmusic.APMusicPlayerService (mPaaS music player service): the listener
// types its helpers use (player instance count, audio interruptions by calls or alarms).
package com.alipay.multimedia.apxmmusic;

import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;

public abstract class APMusicPlayerService {
    public interface IPlayerInsListener {
        void onUpdateIns(APMediaPlayerService service, int type);
    }

    public interface IAudioInterruptListener {
        void onBegin();

        void onEnd();
    }
}
