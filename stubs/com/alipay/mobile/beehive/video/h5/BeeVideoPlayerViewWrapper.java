// Stand-in for com.alipay.mobile.beehive.video.h5.BeeVideoPlayerViewWrapper (beehive video): the player view an
// embedded <video>/<live-player> shows. It keeps its config and state; no engine plays here, so starting play
// reports an error event (-1, code -1, "video playback not available") to its listener.
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;

public class BeeVideoPlayerViewWrapper extends FrameLayout {
    public interface IEventListener {
        void onReceiveNativeEvent(H5Event event);
    }

    private final String mKey;
    private final IEventListener mListener;
    private VideoConfig mVideoConfig;
    private UIConfig mUIConfig;
    private String mAppId;
    private String mAppVersion;
    private boolean mLive;
    private boolean mMute;
    private boolean mFullScreen;
    private boolean mForceKeepWhenCompleted;
    private int mFullScreenDirection;
    private float mPlayRate = 1.0f;

    public BeeVideoPlayerViewWrapper(Context context, String key, IEventListener listener) {
        super(context);
        mKey = key;
        mListener = listener;
    }

    public String getKey() {
        return mKey;
    }

    public void setAppId(String appId, String appVersion) {
        mAppId = appId;
        mAppVersion = appVersion;
    }

    public void setLive(boolean live) {
        mLive = live;
    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay) {
        setPlayerConfig(videoConfig, uiConfig, autoPlay, false);
    }

    public void setPlayerConfig(VideoConfig videoConfig, UIConfig uiConfig, boolean autoPlay, boolean useV1Cache) {
        mVideoConfig = videoConfig;
        mUIConfig = uiConfig;
        if (videoConfig != null) {
            mMute = videoConfig.isMuteWhenPlaying;
        }
        if (autoPlay) {
            startPlay(videoConfig == null ? 0 : videoConfig.startPlayPos);
        }
    }

    public void setForceKeepWhenCompleted(boolean keep) {
        mForceKeepWhenCompleted = keep;
    }

    public void setFullScreenDirection(int direction) {
        mFullScreenDirection = direction;
    }

    /**
     * In this stub, starting play only hands the listener an error event (kind -1, code -1), and
     * the position is ignored; the real player view starts playback of its configured video.
     */
    public void startPlay(long position) {
        if (mListener != null) {
            mListener.onReceiveNativeEvent(new H5Event(-1, -1, "video playback not available", null));
        }
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public void seekTo(long position) {
    }

    /**
     * This stub always returns false, since nothing ever plays here; the real view reports whether
     * its video is currently playing.
     */
    public boolean isPlaying() {
        return false;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setPlayRate(float rate) {
        mPlayRate = rate;
    }

    public void enterFullScreen(int direction) {
        mFullScreen = true;
        if (mListener != null) {
            mListener.onReceiveNativeEvent(new H5Event(2, 0, String.valueOf(direction), Boolean.TRUE));
        }
    }

    public void exitFullScreen() {
        if (mFullScreen) {
            mFullScreen = false;
            if (mListener != null) {
                mListener.onReceiveNativeEvent(new H5Event(2, 0, "0", Boolean.FALSE));
            }
        }
    }

    public void visChanged(int visibility) {
    }

    /** No frame is drawn here: null. */
    public Bitmap capture() {
        return null;
    }
}
