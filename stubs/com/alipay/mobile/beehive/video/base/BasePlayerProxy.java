// Stand-in for com.alipay.mobile.beehive.video.base.BasePlayerProxy (beehive video): the base of player
// controllers: the config, mute flag and play state. No engine runs here: the base calls only keep the state.
package com.alipay.mobile.beehive.video.base;

public abstract class BasePlayerProxy {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    protected VideoConfig mConfigure;
    protected boolean mIsMute;
    protected boolean mStopWhenCompleted;
    private int mState = STATE_IDLE;

    public BasePlayerProxy() {
    }

    public void setVideoConfigure(VideoConfig configure) {
        mConfigure = configure;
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

    public void startPlay() {
        setState(STATE_PLAYING);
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
}
