/*
 * Wraps a native preview player identified by a string key, and posts every playback command to
 * one handler thread so the native calls run one at a time, in the order they were made. Setters
 * such as loop count, play range, audio and the multi-thread flags only store values in fields.
 * startPreview later sends them all to native code as numbered parameters, starts playback and
 * then attaches the current surface. Native code reports back through onNativeEvent and
 * onNativeError, which update the cached position and video size, clear the seek and loop-range
 * state and notify the registered listeners. When hardware decoding is combined with transparent
 * video, the decoder draws into a SurfaceTexture owned by a GL render thread instead of into the
 * view surface. release posts a final task that frees the GL, native and decoder resources and
 * stops the handler thread.
 */
package com.alipay.mediaflow;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.gles.MFGLRenderThread;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.lang.ref.WeakReference;

/**
 * Each public command either updates Java-side fields or posts a Runnable to mHandler, so the
 * caller's thread never blocks on native work except for the surface-lock notifications in
 * stopPreview and release.
 */
public class MFVPreviewPlayer extends IVPreviewPlayer {
    /**
     * All four listeners are optional; every dispatch in onNativeEvent and onNativeError checks
     * for null first.
     */
    private OnPreparedListener preparedListener;
    private OnEOFListener eofListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    /**
     * Set to null only by the release task; after that every method that posts work sees null and
     * returns early.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Built in initPlayer from hashCode(), so log lines from several players can be told apart.
     */
    private String TAG;
    private String mUrl;
    /**
     * Handle returned by nativeCreatePlayer and passed as the first argument of every native call;
     * startPreview refuses to run while it is empty.
     */
    private String mKey;

    /**
     * Last surface accepted by setSurface; startPreview attaches it again after starting playback,
     * and innerSetSurfaceNew compares against it to skip repeated calls.
     */
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Kept as 0/1 because it is sent directly as the value of native command 1003; it also decides
     * at setSurface time whether the GL render path is used.
     */
    private int mIsTransparentVideo = 0; // 是否播放透明视频
    private int videoW = 0;
    private int videoH = 0;

    /**
     * Defaults to a single play; setLooping raises it to Integer.MAX_VALUE unless setLoopCount has
     * fixed it, and startPreview sends it as command 1031.
     */
    private int mLoopCount = 1;

    /**
     * Updated only from progress events (case 5) and read by getCurrentPosition; it stays 0 until
     * the first progress event arrives.
     */
    private long currentPos = 0;

    private boolean mIsLooping;
    private boolean hasSetLoopCount = false; // 标注是否由外部设置播放次数了，外部设置了播放次数，就不再以mIsLoop参数去控制播放次数

    private boolean mUseHWDecoder = false;
    /**
     * Created in initPlayer when hardware decoding is chosen, or lazily in startPreview if it was
     * released meanwhile.
     */
    private MFVideoHWDecoder mHWDecoder;
    /**
     * Wraps the GL thread's SurfaceTexture; each onPrepared callback releases the previous wrapper
     * before creating a new one.
     */
    private Surface mHWDecoderSurface;
    protected MFGLRenderThread mfglRenderThread;

    /**
     * The defaults cover the whole stream; setPlayPosition normalises caller values into this
     * range before startPreview sends them as commands 1001 and 1002.
     */
    private long startPlayPos = 0;
    private long endPlayPos = Long.MAX_VALUE;

    /**
     * Allows only one seek in flight; cleared by event 118 or by any native error.
     */
    private boolean inSeeking = false;
    /**
     * Held weakly, so a callback object that nothing else references may be garbage-collected and
     * is then silently skipped.
     */
    private WeakReference<OnSeekToCallback> seekToCallbackRef = null;

    // 记录当前调用playAsLoop替换块的起始时间戳和结束时间戳
    private long currentPlayAsLoopBeginPos = -1;
    /**
     * -1 marks that no range is cached; reset by stopPreview and by native events 2 and 13 through
     * resetPlayAsLoopParams.
     */
    private long currentPlayAsLoopEndPos = -1;

    /**
     * 0/1 flag sent as command 1040 at startPreview.
     */
    private int mOpenMultiBooster = 0;
    ///< 是否开启多线程软解
    private int mEnablePtsProcess = 0; ///< 是否开启时间戳预处理
    /**
     * Defaults to 1 and may be overridden from config in initPlayer; sent as command 1042.
     */
    private int mEnableSar = 1;
    // 音频相关
    private int mAudioEnable = 0; // 关闭音频
    /**
     * Percentage stored so the next startPreview sends it again (command 108) after setVolume.
     */
    private int mVolume = 100;

    /**
     * Uses the software decoding path; no hardware decoder is created.
     */
    public MFVPreviewPlayer() {
        initPlayer(false);
    }

    public MFVPreviewPlayer(boolean useHWDecoder) {
        initPlayer(useHWDecoder);
    }

    /**
     * 封装验证类型的seekTo
     */
    public void seekTo(final long posInMs, final OnSeekToCallback seekToCallback) {
        // A second call before event 118 or an error arrives is dropped, and its callback is never
        // invoked.
        if (inSeeking) {
            LogProxy.d(TAG, "skip seekTo, in seeking.");
            return;
        }
        inSeeking = true;
        seekToCallbackRef = new WeakReference<>(seekToCallback);
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Command 1038 carries the target position in milliseconds; completion is reported
                // later through onNativeEvent (118) or onNativeError, not by this call.
                nativeSetParams(mKey, 1038, posInMs, 0, null);
            }
        });
    }

    public void seekTo(long posInMs) {
        seekTo(posInMs, null);
    }

    private void initPlayer(boolean useHWDecoder) {
        long curMs = System.currentTimeMillis();
        TAG = "[MFlow-PreviewPlayer-" + hashCode() + "]";
        // The native player is created first so its key can name the handler thread; for example,
        // key "k" gives a thread named "MFPreviewPlayer-k".
        mKey = nativeCreatePlayer();
        mHandlerThread = new HandlerThread("MFPreviewPlayer-" + mKey);
        mHandlerThread.start();
        // The handler is bound to the new thread's looper, so all posted Runnables run one after
        // another on that thread.
        mHandler = new Handler(mHandlerThread.getLooper());

        curMs = System.currentTimeMillis() - curMs;
        LogProxy.d(TAG, "[PlayTrack]initPlayer, MFlow, used=" + curMs);

        mUseHWDecoder = useHWDecoder;
        if (mUseHWDecoder) {
            mHWDecoder = new MFVideoHWDecoder();
        }

        // The current default is passed as the fallback, so the config lookup only replaces it
        // when it supplies a value.
        mEnableSar = ConfigUtils.getIntValue("mf_preview_player_sar_enable", mEnableSar);
    }

    @Override
    public void setParams(String url, boolean autoPlay) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        mUrl = url;
    }


    public void setOpenMultiBooster(boolean enable) {
        mOpenMultiBooster = enable ? 1 : 0;
    }


    public void setEnablePtsPreProcess(boolean enable) {
        mEnablePtsProcess = enable ? 1 : 0;
    }


    @Override
    public void setSurface(final Surface surface, int width, int height) {
        LogProxy.d(TAG, "[PlayTrack]setSurface, surface=" + surface + ", width=" + width + "x" + height);
        if (ConfigUtils.getBooleanValue("mf_preview_player_use_new_setsurface", true)) {
            innerSetSurfaceNew(surface, width, height);
        } else {
            innerSetSurface(surface, width, height);
        }
    }

    /**
     * 老版本setSurface逻辑
     */
    private void innerSetSurface(final Surface surface, final int width, final int height) {
        LogProxy.d(TAG, "[PlayTrack]innerSetSurface, surface=" + surface + ", width=" + width + "x" + height);
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (surface != null) {
            if (mUseHWDecoder && (mIsTransparentVideo == 1)) { // 透明视频硬解，暂时三个参数肯定会调用
                // In transparent hardware mode the decoder renders into a texture owned by the GL
                // thread, which then draws to the view surface; onPrepared points the decoder at a
                // new Surface wrapping that texture.
                mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
                    @Override
                    public void onPrepared(EGLContext eglContext, int textureId, SurfaceTexture surfaceTexture) {
                        if (mHWDecoderSurface != null) {
                            mHWDecoderSurface.release();
                        }
                        mHWDecoderSurface = new Surface(surfaceTexture);
                        mHWDecoder.setSurface(mHWDecoderSurface);
                    }
                });
                mfglRenderThread.setDrawExternalFrame(false);
                mfglRenderThread.setIsTransparentFrame(true); // 这里需要设置为true
                mfglRenderThread.setSurface(surface, width, height); // 在线程中setSurface
                // 先操作view的宽高，界面上才会显示出播放界面，否则GLSurfaveView再播放视频时候，不去刷新渲染界面
                mfglRenderThread.onSurfaceChanged(width, height);
            } else {
                // In every other case the surface goes to native code on the handler thread, so it
                // is ordered after any startPreview task already queued.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checks the field when the task runs, so a later call that cleared
                            // mSurface stops the attach.
                            if (mSurface != null) {
                                if (mHWDecoder != null) {
                                    mHWDecoder.setSurface(mSurface);
                                }
                                try {
                                    nativeSurfaceCreated(mKey, surface, width, height);
                                } catch (Exception e) {
                                    LogProxy.e(TAG, e);
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Ignores null and identical calls; for example, calling twice with (s, 1080, 1920) posts only
     * once, while (s, 720, 1280) afterwards is handled again.
     */
    private void innerSetSurfaceNew(final Surface surface, final int width, final int height) {
        LogProxy.d(TAG, "[PlayTrack]innerSetSurfaceNew, surface=" + surface + ", width=" + width + "x" + height);
        if (surface == null || (mSurface == surface && mSurfaceWidth == width && mSurfaceHeight == height)) {
            LogProxy.e(TAG, "setSurface, invalid surface or same params, return!");
            return;
        }
        if (mUseHWDecoder && (mIsTransparentVideo == 1)) { // 透明视频硬解，暂时三个参数肯定会调用
            // The render thread is created once and reused across later surface or size changes.
            if (mfglRenderThread == null) {
                mfglRenderThread = new MFGLRenderThread(new MFGLRenderThread.ITexturePreparedListener() {
                    @Override
                    public void onPrepared(EGLContext eglContext, int textureId, SurfaceTexture surfaceTexture) {
                        if (mHWDecoderSurface != null) {
                            mHWDecoderSurface.release();
                        }
                        mHWDecoderSurface = new Surface(surfaceTexture);
                        mHWDecoder.setSurface(mHWDecoderSurface);
                    }
                });
                mfglRenderThread.setDrawExternalFrame(false);
                mfglRenderThread.setIsTransparentFrame(true); // 这里需要设置为true
            }
            // The comparison runs before the fields are updated, so the same surface with a new
            // size only triggers onSurfaceChanged.
            if (mSurface != surface) {
                mfglRenderThread.setSurface(surface, width, height); // 在线程中setSurface
            }
            // 先操作view的宽高，界面上才会显示出播放界面，否则GLSurfaveView再播放视频时候，不去刷新渲染界面
            mfglRenderThread.onSurfaceChanged(width, height);
            mSurface = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        } else {
            // The fields are set before posting, so a startPreview task queued behind this one
            // sees the new surface.
            mSurface = surface;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            if (mHandler == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSurface != null) {
                        if (mHWDecoder != null) {
                            mHWDecoder.setSurface(mSurface);
                        }
                        try {
                            nativeSurfaceCreated(mKey, surface, width, height);
                        } catch (Exception e) {
                            LogProxy.e(TAG, e);
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否循环播放
     */
    @Override
    public void setLooping(boolean isLooping) {
        // An explicit setLoopCount wins: after setLoopCount(3), setLooping(true) keeps 3, but
        // mIsLooping is still updated and passed to nativeStartPreview.
        LogProxy.d(TAG, "setLooping, isLoop=" + isLooping + ",hasSetLoopCount=" + hasSetLoopCount +
                ",mLoopCount=" + mLoopCount);
        if (!hasSetLoopCount) { // 没有由外部设置循环次数，就自己填充
            if (isLooping) {
                mLoopCount = Integer.MAX_VALUE;
            } else {
                mLoopCount = 1;
            }
        }
        mIsLooping = isLooping;
    }

    /**
     * 是否播放透明视频
     * @param isTransparent 是否透明视频
     */
    public void setIsTransparentVideo(boolean isTransparent) {
        // Must be called before setSurface for the GL render path to be chosen, and before
        // startPreview for command 1003 to carry it.
        mIsTransparentVideo = isTransparent ? 1 : 0;
    }

    public boolean isPlaying() {
        return true; // 一直返回true
    }

    /**
     * 设置循环次数
     */
    @Override
    public void setLoopCount(int loopCount) {
        // Makes the count permanent against later setLooping calls; the value is only sent at the
        // next startPreview.
        hasSetLoopCount = true;
        mLoopCount = loopCount;
    }

    /**
     * 设置当前播放循环次数
     *
     * @param loopCount 播放总次数
     */
    public void setPlayingLoopCount(final int loopCount) {
        // Unlike setLoopCount, this sends command 1037 to the running player at once and does not
        // change mLoopCount.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, 1037, loopCount, 0, null);
            }
        });
    }


    @Override
    public void startPreview() {
        LogProxy.d(TAG, "[PlayTrack]startPreview, startPlayPos=" + startPlayPos + ", endPlayPos=" + endPlayPos);
        // Both the native key and the url must be non-empty; otherwise nothing is posted.
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPreview, mKey is null or mUrl invalid");
            return;
        }
        LogProxy.d(TAG, "resumePreview");
        if (mHandler == null) {
            return;
        }
        // All stored settings are read when the task runs, so setters called after startPreview
        // (except setVolume) take effect only at the next start.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeSetParams");
                // 先设置
                nativeSetParams(mKey, 1003, mIsTransparentVideo, 0, null);

                nativeSetParams(mKey, 1031, mLoopCount, 0, null); // 总播放次数
                nativeSetParams(mKey, 1001, startPlayPos, 0, null);
                nativeSetParams(mKey, 1002, endPlayPos, 0, null);
                nativeSetParams(mKey, 1040, mOpenMultiBooster, 0, null);
                nativeSetParams(mKey, 1041, mEnablePtsProcess, 0, null);
                nativeSetParams(mKey, 1042, mEnableSar, 0, null);
                nativeSetParams(mKey, 1045, mAudioEnable, 0, null);
                nativeSetParams(mKey, 108, mVolume, 0, null);

                // The decoder is recreated if missing and handed to native code as the object
                // argument of command 1004.
                if (mUseHWDecoder) {
                    if (mHWDecoder == null) {
                        mHWDecoder = new MFVideoHWDecoder();
                    }
                    nativeSetParams(mKey, 1004, 0, 0, mHWDecoder);
                }

                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeStartPreview");
                // 再启动播放
                nativeStartPreview(mKey, mUrl, mIsLooping);
                // surface在play之后设置
                if (mSurface != null) {
                    try {
                        LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread, call nativeSurfaceCreated");
                        // Reads the fields at run time, so the most recently set surface is
                        // attached.
                        nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                    } catch (Exception e) {
                        LogProxy.e(TAG, e);
                    }
                }
                LogProxy.d(TAG, "[PlayTrack]startPreview, run in HandlerThread finished");
            }
        });
    }

    /**
     * 播放指定块时间，参数与上次相同时直接返回
     */
    public void playAsLoop(final long beginPosInMs, final long endPosInMs) {
        // A repeat of the cached range is skipped unless config disables the check; for example,
        // playAsLoop(1000, 2000) twice posts once, but after stopPreview or event 2 or 13 the same
        // range posts again.
        if (currentPlayAsLoopBeginPos == beginPosInMs && currentPlayAsLoopEndPos == endPosInMs &&
                ConfigUtils.getBooleanValue("mf_preview_player_play_as_loop_param_check", true)) {
            LogProxy.d(TAG, "playAsLoop, 当前播放参数跟上次相同，直接返回" +
                    ", beginPosInMs=" + beginPosInMs +
                    ",endPosInMs=" + endPosInMs
            );
            return;
        }
        LogProxy.d(TAG, "[PlayTrack]playAsLoop");
        // The cache is updated before the handler check, so a call after release is still
        // remembered.
        currentPlayAsLoopBeginPos = beginPosInMs;
        currentPlayAsLoopEndPos = endPosInMs;
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "[PlayTrack]playAsLoop, run in HandlerThread");
                nativeSetParams(mKey, 1032,
                        beginPosInMs, endPosInMs, null);
            }
        });
    }

    /**
     * 平滑的播放指定块时间
     */
    public void playAsLoopSmoothly(final long beginPosInMs, final long endPosInMs) {
        // Unlike playAsLoop, this has no duplicate check and leaves the cached range unchanged; it
        // sends command 1033.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, 1033,
                        beginPosInMs, endPosInMs, null);

            }
        });
    }

    public void setPlayPosition(long beginPosInMs, long endPosInMs) {
        LogProxy.d(TAG, "setLoopPosition, beginPosInMs=" + beginPosInMs + ", endPosInMs=" + endPosInMs);
        // Normalises the range; for example, (-50, 0) becomes (0, Long.MAX_VALUE). It is only sent
        // at the next startPreview.
        if (endPosInMs <= 0L) { // 不给值，或者给错误的值没有问题
            endPosInMs = Long.MAX_VALUE;
        }
        if (beginPosInMs < 0L) {
            beginPosInMs = 0;
        }
        startPlayPos = beginPosInMs;
        endPlayPos = endPosInMs;
    }

    /**
     * 在调用nativeStopPreview之前先对硬解码器的surface锁进行notify
     */
    @Override
    public void stopPreview() {
        // Clears the cached loop range so the next playAsLoop with the same values is not skipped.
        resetPlayAsLoopParams();
        if (mHWDecoder != null) {
            // Runs on the caller's thread right away, not through the handler, so it happens
            // before the queued native stop.
            mHWDecoder.surfaceLockNotify();
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogProxy.d(TAG, "stopPreview");
                long curMs = System.currentTimeMillis();
                nativeStopPreview(mKey);
                curMs = System.currentTimeMillis() - curMs;
                LogProxy.d(TAG, "stopPreview, used=" + curMs);
            }
        });
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public long getCurrentPosition() {
        // Returns the last arg1 of a progress event, or 0 if none has arrived.
        return currentPos;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * Both sizes come from the prepared event (case 1) and are 0 until it arrives.
     */
    public int getVideoWidth() { return videoW; }

    public int getVideoHeight() { return videoH; }

    public void setAudioEnable(boolean enable) {
        LogProxy.d(TAG, "setAudioEnable, enable=" + enable);
        // A config switch, default true, can force audio off whatever the caller asks; the flag is
        // only sent as command 1045 at the next startPreview.
        if (!ConfigUtils.getBooleanValue("mf_preview_audio_enable", true)) {
            mAudioEnable = 0;
            return;
        }
        mAudioEnable = enable ? 1 : 0;
    }

    public void setVolume(final int percent) {
        LogProxy.d(TAG, "setVolume, percent=" + percent);
        // Stored for future starts and also sent to the running player right away.
        mVolume = percent;
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSetParams(mKey, 108, percent, 0, null);
            }
        });
    }

    @Override
    public void pausePreview() {
        // Pause and resume are posted like every other command, so they run after any earlier
        // queued task such as startPreview.
        LogProxy.d(TAG, "pausePreview");
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePausePreview(mKey);
            }
        });
    }

    @Override
    public void resumePreview() {
        LogProxy.d(TAG, "resumePreview");
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumePreview(mKey);
            }
        });
    }

    @Override
    public void release() {
        LogProxy.d(TAG, "release, mHandler=" + mHandler);
        // Notifies the decoder's surface lock on the caller's thread before posting the teardown
        // task.
        if (mHWDecoder != null) {
            mHWDecoder.surfaceLockNotify();
        }
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The GL thread is released first, before the native player and the decoder.
                if (mfglRenderThread != null) {
                    mfglRenderThread.release();
                    mfglRenderThread = null;
                }
                nativeRelease(mKey);
                if (mHandler != null) {
                    // Drops tasks that were posted after release but have not run yet.
                    mHandler.removeCallbacksAndMessages(null);
                }
                // quitSafely lets the looper stop after the current task, so the rest of this
                // Runnable still completes.
                mHandlerThread.quitSafely();
                if (mHWDecoder != null) {
                    mHWDecoder.release();
                    mHWDecoder = null;
                }
                if (mHWDecoderSurface != null) {
                    mHWDecoderSurface.release();
                    mHWDecoderSurface = null;
                }
                // From here on, every method that posts work returns early.
                mHandler = null;
            }
        });
    }

    public boolean isUseHWDecoder() {
        return mUseHWDecoder;
    }

    public void onNativeEvent(int msg, int arg1, int arg2, String strNotice) {
        // Native code reports events here with a message code, two int arguments and an optional
        // string.
        LogProxy.w(TAG, "onNativeEvent, what=" + msg
                    + ", arg1=" + arg1
                    + ", arg2=" + arg2
                    + ", extra=" + strNotice);
        switch (msg) {
            // Falls through into case 13 by design, so event 2 notifies the info listener and then
            // the EOF listener.
            case 2:
            {
                resetPlayAsLoopParams();
                if (this.infoListener != null) {
                    this.infoListener.onInfo(msg, arg1, arg2, null);
                }
                // 继续按播放结束处理
            }
            case 13:
            {
                resetPlayAsLoopParams();
                if (this.eofListener != null) {
                    this.eofListener.onEofReached();
                }
                break;
            }
            case 5: // NATIVE_MSG_PROGRESS_UPDATE
            {
                LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_PROGRESS_UPDATE"
                            + ", what=" + msg
                            + ", arg1=" + arg1
                            + ", arg2=" + arg2
                            + ", extra=" + strNotice);

                if (this.infoListener != null) {
                    this.infoListener.onInfo(msg, arg1, arg2, null);
                }

                // arg1 is an int, so reported positions are limited to the int range before being
                // widened into the long field.
                currentPos = arg1;
                break;
            }
            case 1: // NATIVE_MSG_PREPARED
            {
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_PREPARED"
                        + ", what=" + msg
                        + ", arg1=" + arg1
                        + ", arg2=" + arg2
                        + ", extra=" + strNotice);
                // The prepared event carries the video width in arg1 and the height in arg2; they
                // are cached and forwarded.
                videoW = arg1;
                videoH = arg2;

                if (this.preparedListener != null) {
                    this.preparedListener.onPrepared(arg1, arg2);
                }
                break;
            }

            case 9: // NATIVE_MSG_FIRST_FRAME_RENDERED
            {
                LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED"
                        + ", what=" + msg
                        + ", arg1=" + arg1
                        + ", arg2=" + arg2
                        + ", extra=" + strNotice);
                if (this.infoListener != null) {
                    // The native string is passed to the listener under the key "statInfo".
                    Bundle bundle = new Bundle();
                    bundle.putString("statInfo", strNotice);
                    this.infoListener.onInfo(msg, arg1, arg2, bundle);
                }
                break;
            }

            case 118: // MF_MSG_SEEK_TO_FRAME_HAS_RENDERED
            {
                LogProxy.w(TAG, "onNativeEvent MF_MSG_SEEK_TO_FRAME_HAS_RENDERED"
                        + ", what=" + msg
                        + ", arg1=" + arg1
                        + ", arg2=" + arg2
                        + ", extra=" + strNotice);
                // The callback fires at most once and the reference is then dropped; inSeeking is
                // cleared even if the callback was collected, which allows the next seek.
                if (seekToCallbackRef != null && seekToCallbackRef.get() != null) {
                    seekToCallbackRef.get().onSeekToRendered();
                    seekToCallbackRef = null;
                }
                inSeeking = false;
                if (this.infoListener != null) {
                    this.infoListener.onInfo(msg, arg1, arg2, null);
                }
                break;
            }

            case 120: // MF_MSG_MULTI_BOOSTER_THREAD
            {
                LogProxy.i(TAG, "onNativeEvent MF_MSG_MULTI_BOOSTER_THREAD"
                        + ", what=" + msg
                        + ", arg1=" + arg1
                        + ", arg2=" + arg2
                        + ", tid=" + android.os.Process.myTid());
                if (this.infoListener != null) {
                    this.infoListener.onInfo(msg, arg1, arg2, null);
                }
                break;
            }

            default:
                break;
        }
    }

    private void resetPlayAsLoopParams() {
        // Sets the sentinel -1 so the next playAsLoop call is not treated as a repeat.
        currentPlayAsLoopBeginPos = -1;
        currentPlayAsLoopEndPos = -1;
    }

    public void onNativeByteData(int msg, byte[] data,
                              int arg1, int arg2, int arg3, int arg4,
                              int arg5, int arg6, long arg7) {

    }

    public void onNativeError(int what, int arg1, int arg2, String strNotice) {
        // Every native error clears inSeeking, so a failed seek does not block later seeks.
        LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + strNotice);

        inSeeking = false;
        if (seekToCallbackRef != null && seekToCallbackRef.get() != null) {
            // Only error -1300 notifies and drops the seek callback; on other errors it is kept,
            // so a later event 118 can still call onSeekToRendered.
            if (what == -1300) { // seek失败
                seekToCallbackRef.get().onSeekToError(what, arg1, strNotice);
                seekToCallbackRef = null;
            }
        }

        if (this.errorListener != null) {
            this.errorListener.onError(what, arg1, arg2, strNotice);
        }
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            boolean release = ConfigUtils.getBooleanValue("mf_preview_player_call_release_in_finalize", true);
            LogProxy.d(TAG, "finalize, callReleaseInFinalise=" + release);
            if (release) {
                release();
            }
            LogProxy.d(TAG, "finalize done!");
        } catch (Throwable t) {
            // Rethrows any Throwable unchanged without declaring it, because finalize here has no
            // throws clause.
            throw sneakyThrow(t);
        }
    }

    // 不声明受检异常的情况下原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Every native method except creation takes the key from nativeCreatePlayer to select the
     * player instance.
     */
    private native String nativeCreatePlayer();
    private native int nativeStartPreview(String key, String url, boolean looping);
    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeStopPreview(String key);
    private native int nativePausePreview(String key);
    private native int nativeResumePreview(String key);
    private native int nativeRelease(String key);
    /**
     * Takes a numeric command and two long values plus an object; for example, 1032 uses both
     * longs, while 1004 uses only the object.
     */
    private native int nativeSetParams(String key, int cmd, long param1, long param2, Object param3);

    /**
     * Setters only replace the field; the new listener sees native events that arrive after the
     * assignment.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnEOFListener(OnEOFListener listener) {
        eofListener = listener;
    }

    /**
     * Receives the video width and height from the prepared event.
     */
    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, Bundle extra);
    }

    public interface OnErrorListener {
        /**
         * @param what The type of error that has occurred.
         * @param desc Description the detail of the error.
         */
        void onError(int what, int arg1, int arg2, String desc);
    }

    /**
     * seek回调
     */
    public interface OnSeekToCallback {
        /**
         * seek结果渲染出来回调
         */
        void onSeekToRendered();
        void onSeekToError(int what, int arg1, String desc);
    }

    /**
     * Called for native events 13 and 2.
     */
    public interface OnEOFListener {
        void onEofReached();
    }

    static {
        // Loads the native libraries when the class is initialised, before any constructor calls
        // nativeCreatePlayer.
        SysLoadLib.loadLibrariesForPlayer();
    }
}
