// Stand-in for com.alipay.multimedia.apxmmusic.interrupt.IInterruptMonitor (mPaaS music player): watches for
// calls and alarms that interrupt audio, and tells the players.
package com.alipay.multimedia.apxmmusic.interrupt;

import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.CountController;

public interface IInterruptMonitor {
    void setAudioInterruptListener(APMusicPlayerService.IAudioInterruptListener listener);

    void setCountController(CountController controller);

    void startMonitor();

    void cancelMonitor();
}
