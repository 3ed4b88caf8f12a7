/*
 * Drives a native live-stream player through the MFBasePlayer template, with each underscore
 * method forwarding to its native call, and adds a watchdog around playback. The watchdog runnable
 * is posted to the worker thread when play starts, when buffering starts after the first frame,
 * and on native errors. The first frame, the end of buffering and stopPlay remove it. If it runs,
 * it stops playback and reports the last stored error to errorListener. With the retry config on,
 * native errors restart playback after a short pause, until error 1009 arrives or the watchdog has
 * fired.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

public class MFAntRtsPlayer extends MFBasePlayer {

    /**
     * The instance hash code lets log lines from several players be told apart.
     */
    private final String TAG = "[MFBasePlayer-AntRts-" + hashCode() + "]";
    /**
     * These fields keep the last native error so the watchdog can report it; if it fires before
     * any error arrived, it reports zeros with this timeout text.
     */
    private int errWhat = 0;
    private int errArg1 = 0;
    private int errArg2 = 0;
    private String errDesc = "Open Out of Time";
    /**
     * True while the watchdog is queued, so it is not posted twice; only removeErrorCheckRunnable
     * clears it.
     */
    private boolean errorCheckPost = false;
    /**
     * Set once the watchdog has run; onNativeError then reports errors instead of retrying.
     */
    private boolean errorCheckExecuted = false;
    /**
     * Buffering start arms the watchdog only after this is set, so stalls before the first frame
     * are left to the start-time watchdog.
     */
    private boolean firstFrameArrived = false;
    /**
     * The config value is in seconds; the default 30 gives 30000 ms.
     */
    private long errorCheckTimeOut = ConfigUtils.getIntValue("mf_live_player_error_check_time", 30) * 1000L;

    private native String nativeCreatePlayer();

    private native int nativeSetParams(String key, int paramKey, long param1, long param2, String json);

    private native int nativeSetObjectParams(String key, int paramKey, long param1, long param2, Object obj);

    private native int nativeStartPlay(String key, String videoUrl, boolean defaultMute);

    private native int nativeStopPlay(String key);

    private native int nativePausePlay(String key);

    private native int nativeResumePlay(String key);

    private native int nativeSurfaceCreated(String painterKey, Surface surface, int dstWidth, int dstHeight);

    private native int nativeSurfaceDestroyed(String painterKey, Surface surface);

    private native int nativeSetVolume(String key, int vol);

    private native int nativeRelease(String key);

    @Override
    public String _createPlayer() {
        return nativeCreatePlayer();
    }

    @Override
    public int _setParams(String key, int paramKey, long param1, long param2, String json) {
        return nativeSetParams(key, paramKey, param1, param2, json);
    }

    @Override
    public int _setObjectParams(String key, int paramKey, long param1, long param2, Object obj) {
        return nativeSetObjectParams(key, paramKey, param1, param2, obj);
    }

    /**
     * The watchdog is posted before the base start, so a start that never renders a frame still
     * ends in an error report.
     */
    @Override
    public synchronized void startPlay() {
        LogProxy.i(TAG, "startPlay called!");
        postErrorCheckRunnable(errorCheckTimeOut);
        super.startPlay();
    }

    @Override
    public int _startPlay(String key, String videoUrl, boolean defaultMute) {
        // Each optional config string is pushed to native before nativeStartPlay so it applies to
        // this start; a missing (null) value is skipped. These calls use getKey() rather than the
        // key argument.
        String rtsConfig = ConfigUtils.getConfigWithDefaultValue("antrts_rts", null);
        if (rtsConfig != null) {
            nativeSetParams(getKey(), 6000, 0, 0, rtsConfig);
        }

        String nwConfig = ConfigUtils.getConfigWithDefaultValue("antrts_network", null);
        if (nwConfig != null) {
            nativeSetParams(getKey(), 6001, 0, 0, nwConfig);
        }

        String mrConfig = ConfigUtils.getConfigWithDefaultValue("antrts_mrtc", null);
        if (mrConfig != null) {
            nativeSetParams(getKey(), 6002, 0, 0, mrConfig);
        }

        String commonConfig = ConfigUtils.getConfigWithDefaultValue("antrts_common", null);
        if (commonConfig != null) {
            nativeSetParams(getKey(), 6003, 0, 0, commonConfig);
        }
        return nativeStartPlay(key, videoUrl, defaultMute);
    }

    @Override
    public int _pausePlay(String key) {
        return nativePausePlay(key);
    }

    @Override
    public int _resumePlay(String key) {
        return nativeResumePlay(key);
    }

    /**
     * Seeking is a no-op here; it reports 0 without reaching native code.
     */
    @Override
    public int _seekTo(String key, long positionMs, int mode, int accuracy, long msgCode) {
        return 0;
    }

    /**
     * Removing the watchdog first keeps a deliberate stop from being reported later as a timeout.
     */
    @Override
    public void stopPlay() {
        LogProxy.i(TAG, "stopPlay called!");
        removeErrorCheckRunnable();
        super.stopPlay();
    }

    @Override
    public int _stopPlay(String key) {
        return nativeStopPlay(key);
    }

    @Override
    public int _release(String key) {
        return nativeRelease(key);
    }

    @Override
    public int _surfaceCreated(String key, Surface surface, int dstWidth, int dstHeight) {
        return nativeSurfaceCreated(key, surface, dstWidth, dstHeight);
    }

    @Override
    public int _surfaceDestroyed(String key, Surface surface) {
        return nativeSurfaceDestroyed(key, surface);
    }

    @Override
    public int _setVolume(String key, int vol) {
        return nativeSetVolume(key, vol);
    }

    @Override
    public void onNativeEvent(int event, int arg1, int arg2, String desc) {

        // The event numbers follow the log texts: 9 is first frame rendered, 3 buffering start, 4
        // buffering end, 132 remote log. Every event still reaches the base handler afterwards.
        if (event == 9) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_FIRST_FRAME_RENDERED, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
            firstFrameArrived = true;
        }
        if (event == 3) {
            // A timeout of 0 or less turns off the buffering watchdog; the default 30 arms it for
            // 30000 ms.
            int timeout = ConfigUtils.getIntValue("mf_liveplayer_loadingcheck_timeout", 30);
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_START, post ErrorCheckRunnable");
            if (timeout > 0 && firstFrameArrived) {
                postErrorCheckRunnable(timeout * 1000L);
            }
        } else if (event == 4) {
            LogProxy.w(TAG, "[PlayTrack]onNativeEvent NATIVE_MSG_BUFFERING_END, remove ErrorCheckRunnable");
            removeErrorCheckRunnable();
        } else if (event == 132) {
            LogProxy.w(TAG, "onNativeEvent MF_MSG_ANTRTS_REMOTELOG, arg1=" + arg1 + ", extra=" + desc);
        }

        super.onNativeEvent(event, arg1, arg2, desc);
    }

    @Override
    public void onNativeError(int what, int arg1, int arg2, String desc) {
        // When the retry config is off, errors go straight to the base handler.
        if (ConfigUtils.getBooleanValue("mf_liveplayer_retry_when_error", false)) {
            LogProxy.e(TAG, "[PlayTrack]onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
            errWhat = what;
            errArg1 = arg1;
            errArg2 = arg2;
            errDesc = desc;
            // Posting is a no-op while the watchdog is queued, so repeated errors do not extend
            // the deadline; the first timer keeps running.
            postErrorCheckRunnable(errorCheckTimeOut);
            // 1009 is not retried
            if (what == 1009 || errorCheckExecuted) {
                if (errorListener != null) {
                    errorListener.onError(what, arg1, arg2, desc);
                }
            } else {
                LogProxy.e(TAG, "[PlayTrack]onNativeError, retry, call startPlay again!");
                // Blocks the calling thread for 100 ms before the retry.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again because the watchdog may have fired on the worker thread during
                // the sleep. super.startPlay is used so no new watchdog is posted.
                if (!errorCheckExecuted) {
                    super.startPlay();
                }
            }
        } else {
            super.onNativeError(what, arg1, arg2, desc);
        }
    }

    @Override
    protected String getCoreName() {
        return "mfliveplayer";
    }

    @Override
    public long getAvgVideoBitrate() {
        return 0;
    }

    @Override
    public double getVideoFrameRate() {
        return 0;
    }

    /**
     * Runs on the worker thread after the timeout and calls the base stopPlay directly, skipping
     * this class's override. errorCheckPost stays set after it runs, so later posts are ignored
     * until something removes the runnable.
     */
    private Runnable mErrorCheckRunnable = new Runnable() {
        @Override
        public void run() {
            LogProxy.e(TAG, "[PlayTrack]ErrorCheckRunnable Trigger, call Stop end Post Error!");
            errorCheckExecuted = true;
            MFAntRtsPlayer.super.stopPlay();
            if (errorListener != null) {
                errorListener.onError(errWhat, errArg1, errArg2, errDesc);
            }
        }
    };

    /**
     * Only the first of overlapping posts schedules the runnable; the timeouts of later calls are
     * dropped until the flag is cleared.
     */
    private void postErrorCheckRunnable(long timeout) {
        if (!errorCheckPost) {
            LogProxy.i(TAG, "postErrorCheckRunnable, errorCheckTimeOut=" + timeout);
            postRunnableToWorkerThread(mErrorCheckRunnable, timeout);
            errorCheckPost = true;
        } else {
            LogProxy.w(TAG, "postErrorCheckRunnable, already has, do nothing!");
        }
    }

    /**
     * Can be called when nothing is queued; it then only clears the flag.
     */
    private void removeErrorCheckRunnable() {
        LogProxy.i(TAG, "removeErrorCheckRunnable, errorCheckExecuted=" + errorCheckExecuted);
        removeRunnableFromWorkerThread(mErrorCheckRunnable);
        errorCheckPost = false;
    }
}
