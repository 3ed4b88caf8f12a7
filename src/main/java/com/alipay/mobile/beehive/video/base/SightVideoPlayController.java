/*
 * Adapts a SightVideoPlayView to the BasePlayerProxy player API. setVideoConfigure applies display
 * settings to the view, registers this object as the view's listener for every playback callback,
 * builds VideoPlayParams from the config and hands them to the view, and can also load a
 * thumbnail. The playback control methods act on the view and then call the superclass
 * counterpart. The view's callbacks come back into the interface methods at the end, which update
 * the major state (getState/setState) and mMinorState and forward each event to mPlayerListener
 * when one is set. Callbacks only arrive after setVideoConfigure has registered the listeners.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightPlayView;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightVideoPlayView;
import com.alipay.mobile.beehive.utils.LogUtils;

public class SightVideoPlayController extends BasePlayerProxy 
        implements SightVideoPlayView.OnPreparedListener, SightVideoPlayView.OnCompletionListener,
        SightVideoPlayView.OnPlayErrorListener, SightVideoPlayView.OnProgressUpdateListener,
        SightVideoPlayView.OnInfoListener, SightVideoPlayView.OnSeekCompleteListener,
        SightVideoPlayView.OnVideoSizeChangedListener {
    private final static String TAG = "SightVideoPlayController";
    
    private SightVideoPlayView mVideoView;
    /**
     * Set to 10 on buffering start and 11 on buffering end by onInfo, and read by isBuffering;
     * volatile so a write from the callback thread is seen by callers on other threads.
     */
    private volatile int mMinorState;
    
    /**
     * A null view throws a RuntimeException here, so the other methods use mVideoView without null
     * checks.
     */
    public SightVideoPlayController(SightVideoPlayView videoView) {
        super();

        if (videoView == null) {
            throw new RuntimeException("SightVideoPlayController Constructor, videoView is null");
        }
        mVideoView = videoView;
    }

    @Override
    public void setVideoConfigure(VideoConfig configure) {
        if (configure == null) {
            return;
        }
        
        // A new config is refused while the state is 2 or 3, and the old config stays in place;
        // the caller has to stop the player first.
        int currentState = getState();
        if (currentState == 2 || currentState == 3) {
           LogUtils.d(TAG, "setVideoConfigure, player state is " + PlayerState.state2String(currentState) + 
                          ", please stop player and setVideoConfigure");
           return;
        }
        
        // The config is stored before the videoId is checked, so a config without a videoId still
        // replaces the previous one.
        mConfigure = configure;
        
        if (mConfigure.needCenterCrop) {
            mVideoView.setCenterCropped();
        } else {
            mVideoView.setAutoFitCenter(true); 
        }
        mVideoView.setKeepScreenOn(mConfigure.keepScreenOn);
        mVideoView.setLooping(mConfigure.isLooping);

        // Listeners are registered again on each accepted config; re-registering the same object
        // just replaces the earlier registration.
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnProgressUpateListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.setVideoRotation(mConfigure.videoRotation);
        
        // Only recorded here; onPrepared applies it to the view once the player is ready.
        mIsMute = mConfigure.isMuteWhenPlaying;
        
        if (!TextUtils.isEmpty(mConfigure.videoId)) {
            final String videoId = mConfigure.videoId;
            LogUtils.b(TAG, "videoId = " + videoId);
            VideoPlayParams videoParam = new VideoPlayParams();
            videoParam.mBizId = mConfigure.businessId;
            videoParam.mEnableAudio = true;
            videoParam.mVideoId = videoId;
            videoParam.mEffect = mConfigure.videoEffect;
            videoParam.mType = VideoPlayParams.TYPE_URL;
            videoParam.refer = mConfigure.referUrl;
            videoParam.mHeader = mConfigure.header;
            videoParam.checkVideoSize = mConfigure.needCheckVideoSize;
            // Uses the same flag as onCompletion, which picks state 4 when it is true and state 3
            // when it is false.
            videoParam.resetWhenCompleted = mStopWhenCompleted;
            // the NB video player component plays without the local cache
            if ("NBVideoPlayerComponent".equals(mConfigure.businessId)) { 
                videoParam.mEnableCache = false;
            }
            // Self looping asks the view for progress updates at an interval of 100.
            if (mConfigure.selfLooping) { // self player looping
                videoParam.mProgressInterval = 100;
            }
            
            mVideoView.setVisibility(View.VISIBLE);
            
            mVideoView.setVideoParams(videoParam);

            // A thumbnail is requested only when needThumbnail is set and both videoId and
            // businessId are non-empty.
            if (mConfigure.needThumbnail && 
                    !TextUtils.isEmpty(mConfigure.videoId) && !TextUtils.isEmpty(mConfigure.businessId)) {
                APImageDownLoadCallback downLoadCallback = new APImageDownLoadCallback() {
                    
                    @Override
                    public void onSucc(APImageDownloadRsp loadRsp) {
                        LogUtils.b(TAG, "loadVideoThumb success, resp=" + loadRsp);
                    }
                    
                    @Override
                    public void onProcess(String url, int progress) {
                    }
                    
                    @Override
                    public void onError(APImageDownloadRsp errorRsp, Exception exception) {
                        LogUtils.d(TAG, "loadVideoThumb error, resp=" + errorRsp);
                    }
                };
                // Any exception from the thumbnail request is caught and logged, so configuration
                // still reaches super.setVideoConfigure.
                try {
                    getVideoService().loadVideoThumb(mConfigure.videoId, mVideoView, null, downLoadCallback, mConfigure.businessId);
                } catch (Exception e) {
                    LogUtils.d(TAG, "error when call loadVideoThumb, videoId=" + mConfigure.videoId);
                }
            }
            // The superclass only sees configs that carry a videoId.
            super.setVideoConfigure(configure);
        } else {
            LogUtils.d(TAG, "setConfigure, has not set VideoParams or videoId");
            // Without a videoId a transparent-effect view is hidden. The state becomes -1, so
            // isInError returns true, and the listener gets onError with code -1.
            if (mConfigure.videoEffect == VideoConfig.EFFECT_TRANSPARENT) {
                mVideoView.setVisibility(View.GONE);
            }
            setState(-1);
            if (mPlayerListener != null) {
                mPlayerListener.onError(-1, "Invalid videoId", null, false);
            }
        }
    }
    
    @Override
    public Bitmap capture() {
        // Works only when the first child of the view is a SightPlayView; in every other layout,
        // including an empty one, capture returns null.
        if (mVideoView.getChildCount() > 0 && mVideoView.getChildAt(0) instanceof SightPlayView) {
            return ((SightPlayView)mVideoView.getChildAt(0)).getBitmap();
        }
        
        return null;
    }

    @Override
    public void startPlay() {
        LogUtils.b(TAG, "startPlay");
        // Does nothing while already playing. From a paused state it resumes and keeps the current
        // position; otherwise it starts from the beginning. Each real start then reports a file
        // size of 0 to the listener.
        if (!isPlaying()) {
            if (isPaused()) {
                LogUtils.b(TAG, "startPlay, call resume");
                mVideoView.resume();
            } else {
                LogUtils.b(TAG, "startPlay, call start");
                mVideoView.start();
            }
            
            super.startPlay();
            if (mPlayerListener != null) {
                mPlayerListener.onVideoFileSizeChanged(0);
            }
        }
    }
    
    @Override
    public void startPlay(int msec) {
        LogUtils.b(TAG, "startPlay from " + msec + " ms");
        // msec is only used when the player is not paused. For example, startPlay(5000) on a
        // paused player resumes from where it paused and ignores the 5000.
        if (!isPlaying()) {
            if (isPaused()) {
                LogUtils.b(TAG, "startPlay from " + msec + " ms, call resume");
                mVideoView.resume();
            } else {
                LogUtils.b(TAG, "startPlay from " + msec + " ms, call start(ms)");
                mVideoView.start(msec);
            }
            super.startPlay();
            if (mPlayerListener != null) {
                mPlayerListener.onVideoFileSizeChanged(0);
            }
        }
    }

    @Override
    public void resumePlay() {
        LogUtils.b(TAG, "resumePlay");
        // Guards against resuming a player that is already playing; the superclass is not called
        // in that case either.
        if (isPlaying()) return;
        mVideoView.resume();
        super.resumePlay();
    }

    @Override
    public void pausePlay() {
        LogUtils.b(TAG, "pausePlay");
        // A repeated pause is only logged; the view and the superclass are still told to pause.
        if (isPaused()) {
            LogUtils.b(TAG, "pausePlay, has already called pause, call pause again!");
        }
        mVideoView.pause();
        super.pausePlay();
    }

    @Override
    public void seekTo(long position) {
        LogUtils.b(TAG, "seekTo, " + position);
        // The superclass is told about the seek before the view performs it.
        super.seekTo(position);
        mVideoView.seekTo(position);
    }

    @Override
    public void stopPlay(boolean keepImg) {
        LogUtils.b(TAG, "stopPlay");
        mVideoView.stop();
        
        super.stopPlay(keepImg);
    }

    @Override
    public void releasePlayer() {
        LogUtils.b(TAG, "releasePlayer");
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnProgressUpateListener(null);
        mVideoView.setOnInfoListener(null);
        mVideoView.setOnSeekCompleteListener(null);
        super.releasePlayer();
    }
    
    @Override
    public void setMute(boolean isMute) {
        // Also stored so the next onPrepared applies the same mute setting again.
        mIsMute = isMute;
        mVideoView.setMute(isMute);
    }
    
    @Override
    public void setVideoRotation(int degree) {
        LogUtils.b(TAG, "setVideoRotation, degree=" + degree);
        mVideoView.setVideoRotation(degree);
    }

    @Override
    public void loadVideoThumb(String videoId) {
        LogUtils.b(TAG, "loadVideoThumb, videoId=" + videoId);
        
        // A null or empty id falls back to the configured videoId. mConfigure is read here, so
        // setVideoConfigure must have stored a config first. Unlike the config path, exceptions
        // from the service are not caught here.
        String videoIdNonNull = (TextUtils.isEmpty(videoId)) ? mConfigure.videoId : videoId;
        APImageDownLoadCallback downLoadCallback = new APImageDownLoadCallback() {
            
            @Override
            public void onSucc(APImageDownloadRsp loadRsp) {
                LogUtils.b(TAG, "loadVideoThumb success, resp=" + loadRsp);
            }
            
            @Override
            public void onProcess(String url, int progress) {
            }
            
            @Override
            public void onError(APImageDownloadRsp errorRsp, Exception exception) {
                LogUtils.d(TAG, "loadVideoThumb error, resp=" + errorRsp);
            }
        };
        getVideoService().loadVideoThumb(videoIdNonNull, mVideoView, null, downLoadCallback, mConfigure.businessId);
    }
    
    @Override
    public boolean isBuffering() {
        // True only from a BUFFERING_START event until BUFFERING_END or VIDEO_RENDERING_START
        // moves mMinorState to 11.
        return mMinorState == 10;
    }
    
    @Override
    public boolean isInError() {
        return getState() == -1;
    }
    
    @Override
    public boolean isVideoInLocal(String videoId) {
        boolean isVideoAvalid = getVideoService().isVideoAvailable(videoId);
        LogUtils.b(TAG, "isVideoInLoacl, videoId=" + videoId + ", isInLocal=" + isVideoAvalid);
        return isVideoAvalid;
    }

    @Override
    public Point getTouchPoint(int x, int y) {
        return mVideoView.getTouchPoint(x, y);
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }
    
    @Override
    public long getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // A null listener is ignored, so passing null does not clear a listener that was set
        // earlier.
        if (onTouchListener != null) {
            mVideoView.setOnTouchListener(onTouchListener);
        }
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mVideoView.setOnClickListener(onClickListener);
        }
    }


    @Override
    public Point getViewDimension() {
        // Reports the view's laid-out size, which Android gives as 0 by 0 before the first layout
        // pass.
        int width = mVideoView.getWidth();
        int height = mVideoView.getHeight();
        return new Point(width, height);
    }
    
    ////////////////////////////////// implements interface ///////////////////////////////////////
    @Override
    public void onCompletion(Bundle bundle) {
        // The listener always gets onCompletion. With looping on, the state is left unchanged
        // because playback goes on.
        LogUtils.b(TAG, "onCompletion");
        
        if (mPlayerListener != null) {
            mPlayerListener.onCompletion(bundle);
        }
        
        // Example: isLooping false and mStopWhenCompleted true gives state 4 and onStopped; with
        // mStopWhenCompleted false it gives state 3 and onPaused. With no config stored, the state
        // is not touched.
        if (mConfigure != null && !mConfigure.isLooping) {
            setState(mStopWhenCompleted ? 4 : 3);
            if (mPlayerListener != null) {
                if (mStopWhenCompleted) {
                    mPlayerListener.onStopped();
                } else {
                    mPlayerListener.onPaused();
                }
            }
        }
    }
    
    @Override
    public boolean onInfo(int what, Bundle bundle) {
        LogUtils.b(TAG, "onInfo: event = " + what);
        // Returns true for every event, including ones not handled below.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_BUFFERING_START");
            mMinorState = 10;
            if (mPlayerListener != null) {
                mPlayerListener.onBufferingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_BUFFERING_END");
            mMinorState = 11;
            if (mPlayerListener != null) {
                mPlayerListener.onBufferingComplete(bundle);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            LogUtils.b(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
            // Rendering can start while buffering is still recorded (10) with no BUFFERING_END
            // event. A buffering end with a null bundle is reported here so the listener still
            // gets a complete after each start.
            if (mMinorState == 10) {
                LogUtils.b(TAG, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START, so send MEDIA_INFO_BUFFERING_END by myself");
                mMinorState = 11;
                if (mPlayerListener != null) {
                    mPlayerListener.onBufferingComplete(null);
                }
            }
            if (mPlayerListener != null) {
                mPlayerListener.onRealVideoStart();
            }
        }
        
        return true;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtils.d(TAG, "onError, code=" + errorCode + ", msg=" + errorMsg);
        // Playback errors use the same -1 state as the missing-videoId case, so isInError covers
        // both.
        setState(-1);
        if (mPlayerListener != null) {
            mPlayerListener.onError(errorCode, errorMsg, null, false);
        }
    }
    
    @Override
    public void onPrepared(Bundle bundle) {
        LogUtils.b(TAG, "onPrepared, mIsMute=" + mIsMute);
        // Applies the mute flag saved by setVideoConfigure or setMute now that the player is
        // prepared.
        mVideoView.setMute(mIsMute);

        if (mPlayerListener != null) {
            mPlayerListener.onPrepared(bundle);
        }
    }
    
    @Override
    public void onProgressUpdate(long progress) {
        // The same progress value is passed as both arguments of the listener call.
        if (mPlayerListener != null) {
            // 注意，不是byte offset
            mPlayerListener.onProgressUpdate(progress, progress);
        }
    }
    
    @Override
    public void onSeekComplete(Bundle bundle) {
        LogUtils.b(TAG, "onSeekComplete");
        
        // Forwarded unchanged; no state is updated on seek completion.
        if (mPlayerListener != null) {
            mPlayerListener.onSeekComplete(bundle);
        }
    }
    
    @Override
    public void onVideoSizeChanged(int width, int height, Bundle bundle) {
        LogUtils.b(TAG, "onVideoSizeChanged, " + width + "x" + height);
        // Only forwarded; the view's own scaling was chosen in setVideoConfigure.
        if (mPlayerListener != null) {
            mPlayerListener.onVideoSizeChanged(width, height, bundle);
        }
    }
}
