/*
 * Copies up to a given duration of a media source into a destination file by running a native
 * two-node engine graph, and blocks the caller until the copy ends. start() builds an
 * MFCommonEngine from graphJson and installs event and error callbacks. It then sets source and
 * destination parameters on the graph's named nodes, starts the engine and waits on mWaitObject.
 * Both callbacks first report to the IPreloadListener and then set mFinished under that lock,
 * which wakes start() so it can release the engine.
 */
package com.alipay.mediaflow;

import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFVideoPreloader {
    private static final String TAG = "MFVideoPreloader";
    private String mPath;
    private long mMaxDuration;
    private MFCommonEngine mEngine;
    private IPreloadListener mListener;
    private String mDstPath;
    /**
     * Lock and wait target shared by start() and both engine callbacks; mFinished is only read and
     * written while this lock is held.
     */
    private Object mWaitObject = new Object();
    private boolean mFinished;

    /**
     * Graph description given to MFCommonEngine: a provider node named UrlProvider outputs a video
     * and an audio packet pipe with capacities 30 and 50, and a consumer node named FileMuxer
     * lists inputs with the same two pipe names. The node names here are the keys later passed to
     * setParams.
     */
    private static final String graphJson = "{\"name\":\"VideoPreLoader\",\"nodes\":["
            + "{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":30},"
            + "{\"name\":\"aPktPipe\",\"type\":\"AudioPacket\",\"content\":\"AudioPacket\",\"capacity\":50}]},"
            + "{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\",\"inputs\":[{\"name\":\"vPktPipe\"},{\"name\":\"aPktPipe\"}]}]}";

    static {
        // Runs once when the class is first initialized, so the native libraries are loaded before
        // any engine can be constructed.
        SysLoadLib.loadLibraries();
    }

    /**
     * Only stores the source path and duration limit; nothing native happens until start(), which
     * hands both to the UrlProvider node.
     */
    public MFVideoPreloader(String path, long maxDurationMs) {
        this.mPath = path;
        this.mMaxDuration = maxDurationMs;
    }

    public void start(String dstPath, IPreloadListener listener) {
        LogProxy.d(TAG, "start, dstPath=" + dstPath);
        // The engine is released and cleared at the end of every start(), so a second call builds
        // a new engine.
        if (mEngine == null) {
            mEngine = new MFCommonEngine(graphJson);
        }
        // These are fields rather than captured parameters, because the callbacks read them when
        // events arrive; onFinished therefore reports the path given to the latest start().
        mDstPath = dstPath;
        mListener = listener;

        mEngine.setOnEventListener(new MFCommonEngine.IEventListener() {
            public void onEvent(int msg, int arg1, int arg2, String message) {
                LogProxy.i(TAG, "onNativeEvent, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + message);
                switch (msg) {
                    case 2: // EOF
                        LogProxy.i(TAG, "onNativeEvent NATIVE_MSG_EOF, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + message);
                        if (mListener != null) {
                            // mFinished is set only after this call returns, so start() cannot
                            // return on this event before onFinished has completed.
                            mListener.onFinished(mDstPath);
                        }
                        synchronized (mWaitObject) {
                            mFinished = true;
                            mWaitObject.notifyAll();
                        }
                        break;
                    case 5: // progress
                        if (mListener != null) {
                            // The percentage is computed in float, so it does not truncate to
                            // zero: arg1 = 1500 and arg2 = 6000 give 0.25 * 100 = 25. With arg2 of
                            // 0 the division does not throw; the cast turns NaN into 0 and
                            // infinity into Integer.MAX_VALUE.
                            mListener.onProgress((int) (1f * arg1 / arg2 * 100f), arg1, arg2);
                        }
                        break;
                    case 102: // video info
                        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_VIDEO_INFO, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + message);
                        break;
                    case 103: // audio info
                        LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_AUDIO_INFO, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + message);
                        break;
                }
            }
        });
        mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
            public void onError(int msg, int arg1, int arg2, String message) {
                LogProxy.e(TAG, "onNativeError, what=" + msg + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + message);
                if (mListener != null) {
                    // An error ends the wait the same way EOF does, so start() returns after
                    // either one; onFinished is not called on this path.
                    mListener.onError(msg, arg1, arg2, message);
                }
                synchronized (mWaitObject) {
                    mFinished = true;
                    mWaitObject.notifyAll();
                }
            }
        });

        mEngine.setParams("UrlProvider", 1006, mPath);
        mEngine.setParams("UrlProvider", 1001, 0, 0);
        mEngine.setParams("UrlProvider", 1002, mMaxDuration, 0);

        mEngine.setParams("FileMuxer", 1006, mDstPath);
        mEngine.setParams("FileMuxer", 1018, 0);
        mEngine.setParams("FileMuxer", 1021, 1, 0);
        mEngine.setParams("FileMuxer", 1022, 1, 0);

        synchronized (mWaitObject) {
            // Reset before starting so that a true left from an earlier run cannot make the wait
            // below return at once.
            mFinished = false;
        }
        mEngine.start();

        // Block until the engine reports EOF or an error
        synchronized (mWaitObject) {
            try {
                // Waits until the EOF or error flag is set, so a notification sent before this
                // thread reaches wait() is not lost. An interrupt is
                // logged and the engine is released anyway.
                while (!mFinished) {
                    mWaitObject.wait();
                }
            } catch (InterruptedException e) {
                LogProxy.e(TAG, e);
            }
        }

        // Reached whether the wait ended by EOF, by error or by an interrupt.
        mEngine.release();
        mEngine = null;
    }

    public interface IPreloadListener {
        /**
         * ratio is the 0-100 percentage computed from the progress event; the two long values are
         * that event's arg1 and arg2 widened from int.
         */
        void onProgress(int ratio, long curTimeMillis, long finalTimeMillis);

        void onFinished(String preloadPath);

        void onError(int what, int arg1, int arg2, String message);
    }
}
