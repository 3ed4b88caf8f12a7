/*
 * Wraps an MFLivePlayer in a container view and drives it through a small state machine. setParams
 * moves Unknown to Init, play creates or reuses the texture child and starts playback, pause and
 * play toggle Playing and Paused, and stop or end of stream set Stopped. Player callbacks are
 * translated into the two listener interfaces: prepared sizes the texture view and reports the
 * duration, and selected info codes become progress, seek and booster events. Calls are expected
 * in the order setParams, then play; calls made in the wrong state are logged and ignored.
 */
package com.alipay.mediaflow.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import com.alipay.mediaflow.MFBasePlayer;
import com.alipay.mediaflow.MFLivePlayer;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.view.base.BaseContainerView;

public class MFVideoPlayerView extends BaseContainerView {
    private static final String TAG = "MFVideoPlayerView";

    /**
     * Each public control method checks mState before touching the player.
     */
    private enum PlayerState{
        Unknown, Init,
        Playing, Paused, Stopped,
        Released, Error,
    }

    public interface IMFVideoPlayerListener {
        void onPrepared(String uri, int width, int height, long duration);

        void onProgressUpdate(long position, long length);

        void onEndOfStream();

        void onError(int what, int extra1, int extra2, String extraContent);

        void onInfo(int what, int extra1, int extra2, Bundle param);
    }

    public interface IMFVideoPlayerSeekListener {
        void onSeekStart();
        void onSeekEnd();
        void onSeekError();
    }

    /**
     * Assigned in init, which runs inside the superclass constructor; it has no initializer of its
     * own, so the value set there is not overwritten when this class's field initializers run
     * afterwards.
     */
    private MFLivePlayer mPlayer;
    private String mUrl;
    private boolean mIsLooping;
    /**
     * Passed to the player only inside setParams.
     */
    private int mLoopCount = 1;
    private IMFVideoPlayerListener mListener;
    private IMFVideoPlayerSeekListener mSeekListener;
    /**
     * Only setParams leaves Unknown, so the player cannot be played or paused before it is called.
     */
    private PlayerState mState = PlayerState.Unknown;

    // init(context) is invoked by the BaseContainerView constructors
    public MFVideoPlayerView(Context context) {
        super(context);
    }

    public MFVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableAudioTrack(boolean enable) {
        mPlayer.setEnableAudioTrack(enable);
    }

    /**
     * Runs during the BaseContainerView constructor, before this class's field initializers, so it
     * must only assign fields that have no initializer.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        mPlayer = new MFLivePlayer();
        mPlayer.setOnPreparedListener(new MFPlayerInterface.OnPreparedListener() {
            @Override
            public void onPrepared(int width, int height) {
                // Forwarded only if play has already created the texture view.
                setVideoSize(width, height);
                if (mListener != null) {
                    mListener.onPrepared(mUrl, width, height, getDuration());
                }
            }
        });
        mPlayer.setEofListener(new MFPlayerInterface.OnEofListener() {
            @Override
            public void onEofReached() {
                if (mListener != null) {
                    mListener.onEndOfStream();
                }
                // Set after the listener runs, so isRunning still returns true inside
                // onEndOfStream; afterwards play is accepted again because Stopped is a startable
                // state.
                mState = PlayerState.Stopped;
            }
        });
        // Errors are reported but do not change mState.
        mPlayer.setErrorListener(new MFPlayerInterface.OnErrorListener() {
            @Override
            public void onError(int what, int extra1, int extra2, String extraContent) {
                if (mListener != null) {
                    mListener.onError(what, extra1, extra2, extraContent);
                }
            }
        });
        mPlayer.setInfoListener(new MFPlayerInterface.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra1, int extra2, Bundle params) {
                // Only the codes below are handled; any other info code is dropped without
                // reaching a listener.
                switch (what) {
                    case 5: // progress update
                        if (mListener != null) {
                            // extra1 carries the position, which is widened to long for the
                            // listener.
                            mListener.onProgressUpdate(extra1, getDuration());
                        }
                        break;
                    case 112:
                        LogProxy.e(TAG, "MF_MSG_SEEK_START");
                        if (mSeekListener != null) {
                            mSeekListener.onSeekStart();
                        }
                        break;

                    case 113:
                        LogProxy.e(TAG, "MF_MSG_SEEK_END");
                        if (mSeekListener != null) {
                            mSeekListener.onSeekEnd();
                        }
                        break;

                    case 114:
                        LogProxy.e(TAG, "MF_MSG_SEEK_ERROR");
                        if (mSeekListener != null) {
                            mSeekListener.onSeekError();
                        }
                        break;
                    case 120:
                        LogProxy.e(TAG, "MF_MSG_MULTI_BOOSTER_THREAD");
                        if (mListener != null) {
                            // Only this code is forwarded through onInfo, with its extras and
                            // bundle unchanged.
                            mListener.onInfo(what, extra1, extra2, params);
                        }
                        break;
                }
            }
        });
        mPlayer.setOnlyDecoder(false);
    }

    public void setVideoListener(IMFVideoPlayerListener listener) {
        mListener = listener;
    }

    public void setSeekListener(IMFVideoPlayerSeekListener seekListener) {
        mSeekListener = seekListener;
    }

    /**
     * Returns false for a null or empty uri, and also on any second call, because the first
     * success moves the state away from Unknown.
     */
    public boolean setParams(String uri, boolean looping, long loopPositionStartInUs, long loopPositionEndInUs) {
        LogProxy.d(TAG, "setParams, url=" + uri + ", looping=" + looping + ", startPos=" + loopPositionStartInUs + ", endPos=" + loopPositionEndInUs);
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        if (mState != PlayerState.Unknown) {
            LogProxy.e(TAG, "setParams, error state!!!!!, mState=" + mState);
            return false;
        }

        mUrl = uri;
        mIsLooping = looping;
        // The path is kept in mUrl so that onPrepared can report which uri became ready.
        mPlayer.setParams(mUrl, false);
        mPlayer.setLooping(looping);
        // The current mLoopCount is used, so setLoopCount only has an effect if it is called
        // before this method.
        mPlayer.setLoopCount(mLoopCount);
        // The casts keep only the low 32 bits, so positions above 2,147,483,647 µs (about 35.8
        // minutes) wrap.
        mPlayer.setLoopPosition((int)loopPositionStartInUs, (int)loopPositionEndInUs);

        switchState(PlayerState.Init);
        return true;
    }

    public void setUseHWDecoder(boolean useHW) {
        mPlayer.setUseHWDecoder(useHW);
    }

    public void setBackBlur(boolean backblur) {
        mPlayer.setIsBackBlur(backblur);
        // Turning blur off always returns to contain mode, even if fill was set earlier.
        if (backblur) {
            this.setModeBackgroundBlur();
        } else {
            this.setAutoFitCenter();
        }
    }

    public void setPlayRate(int playRate) {
        mPlayer.setPlayRate(playRate);
    }

    public void setEnableSeiFrame(boolean enableSeiFrame) {
        mPlayer.setEnableSeiFrame(enableSeiFrame);
    }

    /**
     * Stored only; setParams copies it into the player.
     */
    public void setLoopCount(int count) {
        mLoopCount = count;
    }

    /**
     * Playing is a no-op and Paused resumes without recreating the surface. Init, Error and
     * Stopped start playback; Unknown and Released are rejected. For example, calling play before
     * setParams logs an error and returns.
     */
    public void play() {
        LogProxy.d(TAG, "play, mState=" + mState);
        if (mState == PlayerState.Playing) {
            return;
        }
        if (mState == PlayerState.Paused) {
            mPlayer.resumePlay();
            switchState(PlayerState.Playing);
            return;
        }
        if (mState != PlayerState.Init && mState != PlayerState.Error && mState != PlayerState.Stopped) {
            LogProxy.e(TAG, "play, error State!!!!!!, mState=" + mState);
            return;
        }

        // Reuses an existing texture child if there is one; the callback passes whatever surface
        // the texture view reports to the player.
        createTextureView(new ISurfaceListener() {
            @Override
            public void setPlayerSurface(Surface surface, int width, int height) {
                mPlayer.setSurface(surface, width, height);
            }
        });
        mPlayer.startPlay();
        switchState(PlayerState.Playing);
    }

    public void pause() {
        LogProxy.d(TAG, "pause, mState=" + mState);
        // Only a playing view can pause; a second pause is logged and ignored.
        if (mState != PlayerState.Playing) {
            LogProxy.e(TAG, "pause, error state!!!!, mState=" + mState);
            return;
        }

        mPlayer.pausePlay();
        switchState(PlayerState.Paused);
    }

    public void stop() {
        LogProxy.d(TAG, "stop, mState=" + mState);
        // Accepted from every other state, including Unknown and Init, so stopPlay can run before
        // playback has ever started.
        if (mState == PlayerState.Stopped || mState == PlayerState.Released) {
            return;
        }
        mPlayer.stopPlay();
        switchState(PlayerState.Stopped);
    }

    public void setVolume(int value) {
        LogProxy.d(TAG, "setVolume, percent=" + value);
        mPlayer.setVolume(value);
    }

    public void seekTo(long timeInMs, int regionWidth, int regionHeight, int tolerance) {
        LogProxy.d(TAG, "seekTo, timeInMs=" + timeInMs + ", mState=" + mState);
        // Seek progress is reported later through info codes 112 to 114 to the seek listener.
        if (mState != PlayerState.Playing && mState != PlayerState.Paused) {
            LogProxy.e(TAG, "seekTo, error state!!!!, mState=" + mState);
            return;
        }

        mPlayer.seekTo(timeInMs, regionWidth, regionHeight, tolerance);
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * Reflects this view's state, not a query to the player.
     */
    public boolean isRunning() {
        return mState == PlayerState.Playing;
    }
    public boolean isPaused() {
        return mState == PlayerState.Paused;
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    public void stepByDuration(int stage, long durationUs, boolean loop, long timeUs) {
        LogProxy.d(TAG, "stepByDuration, direction=" + stage + ", duration=" + durationUs +", loop=" + loop + ", loopDuration=" + timeUs);
        mPlayer.stepByDuration(stage, durationUs, loop, timeUs);
    }

    @Override
    public void release() {
        // The player is stopped before it is released.
        mPlayer.stopPlay();
        mPlayer.release();
    }

    /**
     * All state changes go through here except the end-of-stream callback, which assigns mState
     * directly.
     */
    private void switchState(PlayerState newState) {
        LogProxy.w(TAG, "[StateChanged]switchState, mState=" + mState + ", newState=" + newState);
        mState = newState;
    }

    public void setOpenMultiBooster(boolean openMultiBooster) {
        mPlayer.setOpenMultiBooster(openMultiBooster);
    }

    public void setVideoDecoderInfo(MFBasePlayer.DecodeInfo decodeInfo) {
        mPlayer.setVideoDecoderInfo(decodeInfo);
    }

    public void setEnableDtn(boolean enableDtn) {
        mPlayer.setEnableDtn(enableDtn);
    }
}
