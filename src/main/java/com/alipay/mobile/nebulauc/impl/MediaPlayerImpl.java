/*
 * Adapts an ijkplayer IjkMediaPlayer to the webview MediaPlayer interface, mainly for video. The
 * constructor registers this object for all six ijkplayer callbacks and sets player, format and
 * codec options. execute then maps string actions onto the player, and the callbacks pass events
 * to the MediaPlayerListener as named messages. Unlike the ExoPlayer adapter, preparation starts
 * only on prepareAsync, after setDataSource, and needSurface is answered with true. The duration
 * from onPrepared and the last video size are kept between calls.
 */
package com.alipay.mobile.nebulauc.impl;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.view.Surface;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerImpl implements MediaPlayer, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "mPaaSPlayer";
    private IjkMediaPlayer mMediaPlayer;
    private MediaPlayerListener mListener;
    /**
     * Set in onPrepared, and only when a listener is set. While it is 0, seekTo rejects every
     * position.
     */
    private long mDuration;
    /**
     * Last reported size, starting at 0 by 0, kept so repeated size reports can be suppressed.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mFastPlay = 0;
    /**
     * True only when the device reports OpenGL ES 3.0 or later and the pbo_jni library loads.
     */
    private boolean mUsePBO = false;

    public MediaPlayerImpl(Context context) {
        try {
            // The probe and the library load happen before the player is created; a load failure
            // only clears mUsePBO.
            mUsePBO = VideoUtils.supportGles30(context);
            if (mUsePBO) {
                try {
                    AppUtils.loadLibrary("pbo_jni");
                } catch (Throwable throwable) {
                    H5Log.e(TAG, "loadLibrary pbo_jni failed.");
                    mUsePBO = false;
                }
            }

            // If anything from here on throws, it is only logged. mMediaPlayer may then be null,
            // so execute returns false for every action, or the player may have only some of its
            // options applied.
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            // Options are set in the constructor, so they are in place before a data source is set
            // and prepared.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast-play", mFastPlay);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "videotoolbox", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared off, the player waits for the start action after preparing
            // instead of playing by itself.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            // 1024 * 1024 bytes, that is 1 MiB.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1);
        } catch (Throwable t) {
            H5Log.e(TAG, t);
        }
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public void setListener(MediaPlayerListener mediaPlayerListener) {
        mListener = mediaPlayerListener;
    }

    @Override
    public Object execute(String action, int arg1, int arg2, Object object) {
        if (!"getCurrentPosition".equals(action)) {
            H5Log.d(TAG, "execute " + action + " " + arg1 + " " + arg2 + " " + object);
        }
        if (mMediaPlayer == null)
            return false;

        switch (action) {
            case "prepareAsync":
                try {
                    // Preparation begins only on this action, and onPrepared follows when it
                    // completes. A throw is only logged, and the action still returns true.
                    mMediaPlayer.prepareAsync();
                } catch (Throwable throwable) {
                    H5Log.e(TAG, "prepareAsync", throwable);
                }
                break;
            case "setDataSource":
            {
                // Same three-entry layout and checks as the ExoPlayer adapter. The validation
                // errors throw out of execute, while errors inside the try are only logged.
                if (object instanceof Object[]) {
                    Object[] data = (Object[]) object;
                    if (data.length != 3)
                        throw new RuntimeException("invalid data source");
                    if (data[0] instanceof FileDescriptor) {
                        throw new RuntimeException("ijk MediaPlayer doesn't support FileDescriptor");
                    }

                    if (!(data[1] instanceof Uri)) {
                        throw new RuntimeException("invalid params " + data[1]);
                    }

                    Uri uri = (Uri)data[1];
                    try {
                        String url = uri.toString();
                        Map<String, String> headers;
                        if (data[2] instanceof Map)
                            headers = (Map)data[2];
                        else
                            headers = new HashMap<String, String>();

                        // After the Referer keys are removed, the other headers, User-Agent
                        // included, go to the player along with the URL string.
                        headers.remove("Referer");
                        headers.remove("referer");
                        mMediaPlayer.setDataSource(url, headers);
                    } catch (Throwable throwable) {
                        H5Log.e(TAG, "setDataSource", throwable);
                    }
                }
                break;
            }
            case "setSurface":
                // The object must be a Surface or null, or the cast throws out of execute.
                setSurface((Surface) object);
                break;
            case "setVolume":
            {
                Float[] volumes = (Float[])object;
                // Left and right volumes come from the first two entries, so the array needs at
                // least two elements.
                mMediaPlayer.setVolume(volumes[0], volumes[1]);
                break;
            }
            case "start":
                mMediaPlayer.start();
                break;
            case "pause":
                mMediaPlayer.pause();
                break;
            case "seekTo":
                // Example: with mDuration 60000, arg1 60000 is accepted and 60001 is rejected.
                if (arg1 < 0 || arg1 > mDuration || mDuration < 1) {
                    H5Log.d(TAG, "seekTo - invalid position: pos/duration " + arg1 + "/" + mDuration);
                } else {
                    mMediaPlayer.seekTo(arg1);
                }
                break;
            case "getCurrentPosition":
                return mMediaPlayer.getCurrentPosition();
            case "needSurface":
                // Tells the caller that this player renders video and needs a surface.
                return true;
            case "release":
                // The surface is detached before the player is released.
                setSurface(null);
                mMediaPlayer.release();
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        H5Log.d(TAG, "buffering: " + percent);
        if (mListener == null)
            return;
        mListener.onMessage("onBufferingUpdate", percent, 0, null);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (mListener == null)
            return;
        mListener.onMessage("onCompletion", 0, 0, null);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Returns false when no listener is set, so the error counts as unhandled.
        if (mListener == null)
            return false;

        mListener.onMessage("onError", what, extra, null);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mListener == null)
            return;

        // The duration is narrowed to int for the message.
        mDuration = iMediaPlayer.getDuration();
        mListener.onMessage("onPrepared", (int)mDuration, 0, null);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (mListener == null)
            return;
        mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (mListener == null)
            return;

        // Repeated reports of the same width and height are suppressed. The sarNum/sarDen arguments
        // are ignored.
        if (mVideoWidth == width && mVideoHeight == height)
            return;

        mVideoWidth = width;
        mVideoHeight = height;
        mListener.onMessage("onVideoSizeChanged", width, height, null);
    }

    private void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    /**
     * Application is checked before ContextWrapper because Application itself extends
     * ContextWrapper. Otherwise an Application would be unwrapped to its base context. Example: an
     * Activity unwraps to its base context, which is not a wrapper, so getApplicationContext is
     * followed and the Application is returned. A null context gives null.
     */
    private static Application applicationFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return (Application)context;
        }
        if (context instanceof ContextWrapper) {
            return applicationFromContext(
                    ((ContextWrapper)context).getBaseContext());
        }
        return applicationFromContext(context.getApplicationContext());
    }
}
