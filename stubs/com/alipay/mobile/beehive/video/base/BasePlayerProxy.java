// Stand-in for com.alipay.mobile.beehive.video.base.BasePlayerProxy (beehive video): the base of player
// controllers: the config, mute flag, play state (PlayerState numbers) and the listener told of playback.
// No engine runs here: the base calls only keep the state; subclasses drive a player view.
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;

public abstract class BasePlayerProxy {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    /** What a controller reports of playback. */
    public interface IPlayerListener {
        void onPrepared(Bundle bundle);

        void onRealVideoStart();

        void onVideoFileSizeChanged(long size);

        void onProgressUpdate(long progress, long mediaProgress);

        void onBufferingStart();

        void onBufferingComplete(Bundle bundle);

        void onSeekComplete(Bundle bundle);

        void onVideoSizeChanged(int width, int height, Bundle bundle);

        void onCompletion(Bundle bundle);

        void onPaused();

        void onStopped();

        void onError(int code, String msg, Bundle extra, boolean fatal);
    }

    protected VideoConfig mConfigure;
    protected boolean mIsMute;
    protected boolean mStopWhenCompleted;
    protected IPlayerListener mPlayerListener;
    private int mState = STATE_IDLE;

    public BasePlayerProxy() {
    }

    public void setVideoConfigure(VideoConfig configure) {
        mConfigure = configure;
    }

    /** The mPaaS video service from the framework's registry; none is registered in this build. */
    protected MultimediaVideoService getVideoService() {
        return MicroServiceUtil.a(MultimediaVideoService.class);
    }

    public int getState() {
        return mState;
    }

    protected void setState(int state) {
        mState = state;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    public boolean isInError() {
        return mState == STATE_ERROR;
    }

    public boolean isBuffering() {
        return false;
    }

    public void startPlay() {
        setState(STATE_PLAYING);
    }

    public void startPlay(int msec) {
        startPlay();
    }

    public void pausePlay() {
        if (isPlaying()) {
            setState(STATE_PAUSED);
        }
    }

    public void resumePlay() {
        if (isPaused()) {
            setState(STATE_PLAYING);
        }
    }

    public void seekTo(long position) {
    }

    public void stopPlay(boolean keepImg) {
        setState(STATE_STOPPED);
    }

    public void releasePlayer() {
        setState(STATE_IDLE);
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
    }

    public void setVideoRotation(int degree) {
    }

    public void loadVideoThumb(String videoId) {
    }

    public boolean isVideoInLocal(String videoId) {
        return false;
    }

    public Bitmap capture() {
        return null;
    }

    public Point getTouchPoint(int x, int y) {
        return null;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public void setOnClickListener(View.OnClickListener listener) {
    }

    public Point getViewDimension() {
        return null;
    }
}
