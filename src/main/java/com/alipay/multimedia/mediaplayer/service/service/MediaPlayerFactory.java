/*
 * Chooses the player implementation for a URL held in a process-wide singleton: init stores the
 * URL, and createMediaPlayer and supportProxy both classify it. RTMP URLs get a YoukuPlayer and
 * report no proxy support, while any other URL gets an AndroidMediaPlayer. init must run first,
 * since both methods read the stored URL.
 */
package com.alipay.multimedia.mediaplayer.service.service;

import android.text.TextUtils;

import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.mediaplayer.service.player.AndroidMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.player.YoukuPlayer;
import com.alipay.multimedia.utils.AppUtils;
import com.alipay.multimedia.utils.HttpdUtils;

public class MediaPlayerFactory {
    
    /**
     * Holder class: the instance is built when getIns first touches it, under the JVM's
     * class-initialisation locking.
     */
    private static class InnerClass {
        private static MediaPlayerFactory mIns = new MediaPlayerFactory();
    }
    
    public static MediaPlayerFactory getIns() {
        return InnerClass.mIns;
    }
    
    public static final int MEDIA_TYPE_DEFAULT = 1;
    public static final int MEDIA_TYPE_YOUKU = 2;
    
    private String mUrl = null;
    
    private MediaPlayerFactory() {
    }
    
    public void init(String url) {
        mUrl = url;
    }
    
    public IMediaPlayer createMediaPlayer() {
        verfiyParam(mUrl);
        
        int type = getType(mUrl);
        IMediaPlayer player = type == MEDIA_TYPE_YOUKU ? new YoukuPlayer() : new AndroidMediaPlayer();
        MLog.d("MediaPlayerFactory", ">>>createMediaPlayer:" + type);
        return player;
    }
    
    private int getType(String url) {
        if (!TextUtils.isEmpty(url) && HttpdUtils.isRtmp(url)) {
            return MEDIA_TYPE_YOUKU;
        }
        return MEDIA_TYPE_DEFAULT;
    }
    
    public boolean supportProxy() {
        verfiyParam(mUrl);
        
        return getType(mUrl) == MEDIA_TYPE_DEFAULT;
    }
    
    /**
     * An empty URL throws only in debug builds; in release it passes and getType falls back to
     * MEDIA_TYPE_DEFAULT.
     */
    private void verfiyParam(String url) {
        if (TextUtils.isEmpty(url) && AppUtils.isDebug(AppUtils.getApplication())) {
            throw new IllegalArgumentException("please invoke init method");
        }
    }

}
