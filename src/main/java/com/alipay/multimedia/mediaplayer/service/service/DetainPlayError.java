/*
 * Absorbs a limited number of player errors: detain checks the error code, a retry counter and a
 * config switch, then stops the proxied file, may drop its cache in the background and resets the
 * player service so playback can be retried. The counter is shared state guarded by the instance
 * lock, and after three absorbed errors detain keeps returning false until reset is called.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.common.config.ConfigCenter;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.utils.CacheUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.KeyUtils;

public class DetainPlayError {
    
    /**
     * Number of errors absorbed since the last reset; inRange admits 0, 1 and 2, so the fourth
     * error in a row is passed on to the caller.
     */
    private int mDetainCount = 0;
    
    public synchronized void reset() {
        mDetainCount = 0;
    }

    private synchronized void increase() {
        mDetainCount++;
    }

    private boolean inRange() {
        synchronized (this) {
            return mDetainCount < 3;
        }
    }

    public boolean detain(int what, IPlayerService playerService, final String fileId,
        final String url, boolean forceReset) {

        if (what == 1 && playerService != null && inRange()) {
            PlayerConf playerConf = ConfigCenter.get().getPlayerConfig();
            if (!playerConf.isDetainPlayerErrorSwitch()) {
                MLog.d("DetainPlayError", " detain onError switch is off");
                return false;
            }
            MLog.d("DetainPlayError", " detain onError > mCount=" + mDetainCount);
            LocalNetworkProxy.getInstance().stopMusicFile(url, true);
            if (playerConf != null && !playerConf.checkDelCacheFile()) {
                // The cache key is computed and the file deleted on an urgent background task,
                // which is why fileId and url are final: the anonymous Runnable captures them.
                HttpdUtils.asyncExcuteTask(TaskScheduleService.ScheduleType.URGENT, new Runnable() {
                    @Override
                    public void run() {
                        String cacheKey = KeyUtils.getCacheKey(fileId, url);
                        CacheUtils.deleteCacheFile(cacheKey);
                    }
                });
            }
            increase();
            if (playerService instanceof CachedPlayerService) {
                ((CachedPlayerService)playerService).reset(true, forceReset);
            } else {
                playerService.reset();
            }
            return true;
        }
        return false;
    }

}
