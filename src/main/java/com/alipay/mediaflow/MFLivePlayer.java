/*
 * Drives a native player core through the base player's lifecycle, forwarding each underscore call
 * to a native method keyed by the player name. It adds a watchdog, run on the base worker thread,
 * that stops playback and reports an error when opening or buffering takes too long. The watchdog
 * is armed in startPlay and on buffering start after the first frame, and cleared on first frame,
 * buffering end and stopPlay. When the new-timeout config is on, its default, posting and removal
 * are no-ops and the constructor hands the timeouts to base fields instead. Optionally, native
 * errors trigger retries, and DTN net-cache settings are pushed before the native start.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFLivePlayer extends MFBasePlayer {

    /**
     * The instance hash in the tag tells concurrent players apart in logs.
     */
    private final String TAG = "[MFBasePlayer-Live-" + hashCode() + "]";

    /**
     * Stops through the base stopPlay, skipping this class's removal step, and reports the last
     * stored error; without an earlier native error that is 0, 0, 0 and the open-timeout text.
     * errorCheckPost stays true afterwards, so nothing new is posted until startPlay or a removal
     * resets it.
     */
    private Runnable mErrorCheckRunnable = new Runnable() {
        @Override
        public void run() {
            LogProxy.e(TAG, "[PlayTrack]ErrorCheckRunnable Trigger, call Stop end Post Error!");
            errorCheckExecuted = true;
            MFLivePlayer.super.stopPlay();
            if(errorListener != null) {
                errorListener.onError(errWhat, errArg1, errArg2, errDesc);
            }
        }
    };

    private int errWhat = 0;
    private int errArg1 = 0;
    private int errArg2 = 0;
    private String errDesc = "Open Out of Time";

    /**
     * True while a watchdog is posted, so later arming calls neither add a second one nor extend
     * the deadline.
     */
    private boolean errorCheckPost = false;
    private boolean errorCheckExecuted = false;
    /**
     * Buffering-start watchdogs are armed only once this is set, so stalls before the first frame
     * are covered by the open timeout alone.
     */
    private boolean firstFrameArrived = false;
    /**
     * Config switch that overrides setEnableDtn; when set, _startPlay never applies net-cache
     * settings.
     */
    private boolean forceCloseDtn = false;

    private boolean mEnableDtn = false;

    public void setEnableDtn(boolean mEnableDtn) {
        this.mEnableDtn = mEnableDtn;
    }

    /**
     * Seconds from config, default 10, turned into 10,000 ms; as a field initializer it is ready
     * before the constructor body reads it.
     */
    private long errorCheckTimeOut = ConfigUtils.getIntValue("mf_live_player_error_check_time", 10) * 1000L;

    private boolean isNewTimeoutOpen;

    public MFLivePlayer() {
        forceCloseDtn = ConfigUtils.getBooleanValue("mf_live_player_force_close_dtn", false);
        isNewTimeoutOpen = ConfigUtils.getBooleanValue("mf_live_player_new_timeout_open", true);
        // The base timeouts take over: opening uses errorCheckTimeOut, and buffering uses the
        // loading-check value, where the default of 15 gives 15,000 ms.
        if (isNewTimeoutOpen) {
            startTimeoutMS = errorCheckTimeOut;
            bufferingTimeoutMS = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 15) * 1000;
        }
    }

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }

    @Override
    public int _setParams(String name, int type, long value1_32, long value2_64, String value3_str) {
        return nativeSetParams(name, type, value1_32, value2_64, value3_str);
    }

    @Override
    public int _setObjectParams(String name, int type, long value1_32, long value2_64, Object value3_obj) {
        return nativeSetObjectParams(name, type, value1_32, value2_64, value3_obj);
    }

    @Override
    public synchronized void startPlay() {
        //啓動，step1:發出啓動命令，操作中
        LogProxy.i(TAG, "startPlay called!");

        // Arms the open timeout before the start command; the first rendered frame (event 9)
        // disarms it.
        // A watchdog that fired in the last session is no longer pending, so it is armed afresh.
        if (errorCheckExecuted) {
            errorCheckExecuted = false;
            errorCheckPost = false;
        }
        postErrorCheckRunnable();
        super.startPlay();
    }

    @Override
    public int _startPlay(String name, String src, boolean autoplay) {
        // Net-cache settings are applied only with a non-null source, DTN enabled and no forced
        // close; in every case the native start then receives the inherited mUrl rather than src.
        if (src != null && mEnableDtn && !forceCloseDtn) {
            setDataSource(src);
        }
        return nativeStartPlay(name, mUrl, autoplay);
    }

    /**
     * Reads three timeout strings and an HTTPS switch from remote config, with defaults "6,6",
     * "6", "12" and "1", and passes each to this player's native net cache by numeric property id.
     * It then sets parameter 0x41f to 1. path is used only for logging, and the result is always
     * 0, which the caller ignores.
     */
    private int setDataSource(String path) {
        LogProxy.i(TAG, "[PlayTrack]setDataSource, enter, path=" + path);
        boolean dttlong = true;
        String defaultConfig = "6,6";
        String keyTimeoutConfig = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(dttlong), "key_timeout", defaultConfig);
        defaultConfig = "6";
        String keyTimeoutConfigCdn = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(dttlong), "cdn_timeout", defaultConfig);
        defaultConfig = "12";
        String keyTimeoutConfigCdnRead = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getNetworkRetryConfig(dttlong), "cdn_read_timeout", defaultConfig);
        defaultConfig = "1";
        nativeSetNetCacheProperty(getKey(), 1, keyTimeoutConfig);
        nativeSetNetCacheProperty(getKey(), 2, keyTimeoutConfigCdn);
        nativeSetNetCacheProperty(getKey(), 3, keyTimeoutConfigCdnRead);
        String httpsEnableConfig = OrangeConfigProxyAdapter.getConfig(OrangeConfigProxyAdapter.getPlayerCoreConfig(dttlong), "enable_https_netcache", defaultConfig);
        nativeSetNetCacheProperty(getKey(), 106, httpsEnableConfig);

        _setParams(getKey(), 0x41f, 1L, 0L, null);
        LogProxy.i(TAG, "[PlayTrack]setDataSource finished, path=" + path);
        return 0;
    }

    @Override
    public int _pausePlay(String name) {
        return nativePausePlay(name);
    }

    @Override
    public int _resumePlay(String name) {
        return nativeResumePlay(name);
    }

    @Override
    public void stopPlay() {
        //停止，step1:发出停止命令，操作中
        LogProxy.i(TAG, "stopPlay called!");

        // Cancelling first keeps a pending watchdog from stopping playback and reporting an error
        // after a deliberate stop.
        removeErrorCheckRunnable();
        super.stopPlay();
    }

    @Override
    public int _stopPlay(String name) {
        return nativeStopPlay(name);
    }

    @Override
    public int _seekTo(String name, long seekTime, int av, int reporterPts, long segment) {
        return nativeSeekTo(name, seekTime, av, reporterPts, segment);
    }

    @Override
    public int _release(String name) {
        return nativeRelease(name);
    }

    @Override
    public int _surfaceCreated(String name, Surface surface, int width, int height) {
        return nativeSurfaceCreated(name, surface, width, height);
    }

    @Override
    public int _surfaceDestroyed(String name, Surface surface) {
        return nativeSurfaceDestroyed(name, surface);
    }

    @Override
    public int _setVolume(String name, int volume) {
        return nativeSetVolume(name, volume);
    }

    @Override
    public void onNativeEvent(int type, int v1, int v2, String msg) {
        //首帧上来，就把错误检查延迟去除
        if(type == 9) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
            firstFrameArrived = true;
        }

        //卡顿开始的时候，需要以一定超时时间检查后提示
        if(type == 3) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
            // Config is re-read on every buffering start: 15 arms a 15,000 ms watchdog, while a
            // value of 0 or less, or no first frame yet, arms none.
            int t = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 15);
            if(t > 0 && firstFrameArrived) {
                postErrorCheckRunnable(t * 1000L);
            }
        } else if(type == 4) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
        }

        super.onNativeEvent(type, v1, v2, msg);
    }
    @Override
    public void onNativeError(int what, int arg1, int arg2, String errDesc) {

        // Retry mode defaults to off, in which case errors go straight to the base class.
        if(ConfigUtils.getBooleanValue("mf_liveplayer_retry_when_error", false)) {

            LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + errDesc);
            // Storing the details makes the watchdog report this error instead of the open-timeout
            // default; arming is skipped when one is already posted, so every retry stays under
            // the first deadline.
            errWhat = what;
            errArg1 = arg1;
            errArg2 = arg2;
            this.errDesc = errDesc;
            postErrorCheckRunnable();
            // What code 1009, or a watchdog that has already fired, ends retrying and reports the
            // error at once.
            if (what == 1009 || errorCheckExecuted) {
                if (errorListener != null) {
                    errorListener.onError(what, arg1, arg2, errDesc);
                }
                return;
            }

            LogProxy.e(TAG, "[PlayTrack]onNativeError, retry, call startPlay again!");

            try {
                // Blocks the calling thread for 100 ms before retrying; an interrupt only prints
                // its trace, and the retry goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //再次异常检查
            if (errorCheckExecuted) {
                return;
            }

            // The base startPlay is called directly, so the running watchdog is neither reset nor
            // re-armed; if no first frame arrives before its deadline, it stops playback and
            // reports the stored error.
            super.startPlay();

        } else {
            super.onNativeError(what, arg1, arg2, errDesc);
        }
    }

    @Override
    protected String getCoreName() {
        return "mfliveplayer";
    }

    private void postErrorCheckRunnable(long timeout) {
        // Under the new-timeout config the watchdog is never posted, and removal below is likewise
        // skipped.
        if (isNewTimeoutOpen) {
            LogProxy.i(TAG, "postErrorCheckRunnable, isNewTimeoutOpen=true");
            return;
        }
        if(!errorCheckPost) {
            LogProxy.i(TAG, "postErrorCheckRunnable, errorCheckTimeOut=" + timeout);
            postRunnableToWorkerThread(mErrorCheckRunnable, timeout);
            errorCheckPost = true;
        } else {
            LogProxy.w(TAG, "postErrorCheckRunnable, already has, do nothing!");
        }
    }

    private void postErrorCheckRunnable() {
        postErrorCheckRunnable(errorCheckTimeOut);
    }

    private void removeErrorCheckRunnable() {
        if (isNewTimeoutOpen) {
            LogProxy.i(TAG, "removeErrorCheckRunnable, isNewTimeoutOpen=true");
            return;
        }
        LogProxy.i(TAG, "removeErrorCheckRunnable, errorCheckExecuted=" + errorCheckExecuted);
        removeRunnableFromWorkerThread(mErrorCheckRunnable);
        // Clearing the flag lets the next arming call post a fresh watchdog.
        errorCheckPost = false;
    }

    /**
     * 返回平均视频码率
     */
    @Override
    public long getAvgVideoBitrate() {
        return nativeGetAvgVideoBitrate(getKey());
    }

    /**
     * 返回视频帧率
     */
    @Override
    public double getVideoFrameRate() {
        return nativeGetVideoFrameRate(getKey());
    }

    private native String nativeCreatePlayer();
    private native int nativeStartPlay(String key, String src, boolean autoplay);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeStopPlay(String key);
    private native int nativeSeekTo(String key, long seekMs, int seekType, int report, long segmetsize);
    private native int nativeStepByDuration(String key, int step, long duration, boolean flexMode, long timeoutUs);
    private native int nativeSetParams(String key, int paramId, long value1, long value2, String value3);
    private native int nativeSetObjectParams(String key, int paramId, long value1, long value2, Object value3);
    private native int nativeRelease(String key);
    private native int nativeSurfaceCreated(String key, Surface surface, int w, int h);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeSetVolume(String key, int volume);
    private native void nativeSetNetCacheProperty(String name, int id, String value);
    private native long nativeGetAvgVideoBitrate(String name);
    private native double nativeGetVideoFrameRate(String name);
}
