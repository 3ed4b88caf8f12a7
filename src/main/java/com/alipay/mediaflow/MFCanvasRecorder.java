/*
 * Records frames drawn into a hardware encoder's input surface to the dst output through a native
 * engine graph. The caller constructs it with a listener, calls configure, draws into the surface
 * from getInputSurface, then calls startRecord. A Timer then asks the listener for each frame
 * through onNeedFrame, while TextureProvider takes the encoded video and FileMuxer writes it; when
 * needAudio is set, a microphone and audio encoder branch is added. stopRecord stops the engine
 * and reports onFinished, engine errors stop it and report onError, and release frees the timer,
 * engine and surface.
 */
package com.alipay.mediaflow;

import android.view.Surface;

import com.alipay.mediaflow.codecs.encoder.MFTextureHWEncoder;
import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

import java.util.Timer;
import java.util.TimerTask;

public class MFCanvasRecorder {

    static {
        SysLoadLib.loadLibraries();
    }

    /**
     * Sent to onError when the encoder cannot be configured.
     */
    public static final int MFE_VTB_OPEN_ENCODER_ERROR = -1102;

    protected static final String TAG = "MFCanvasRecorder";

    /**
     * A single result object: configure resets it, engine errors overwrite its code, and
     * stopRecord returns it.
     */
    private RecordResult mResult = new RecordResult();

    private Surface mInputSurface;

    private MFTextureHWEncoder mEncoder;
    private MFCommonEngine mEngine;
    private RecordParam mRecordParam;

    private Timer mTimer;
    private long mCurrentPts = 0;
    private long mFrameIndex = 0;
    /**
     * Milliseconds between frame requests; configure sets it to 1000 / fps.
     */
    private long mFrameInterval = 33;

    private boolean mIsRunning;
    protected IRecordListener mListener;


    /**
     * Nodes are linked by pipe name: TextureProvider writes vPktPipe and FileMuxer reads it. Node
     * names must match the ones used in configure's setParams calls.
     */
    private static final String engineJson = "{\"name\":\"CanvasRender\",\"nodes\":[" +
            "{\"name\":\"TextureProvider\",\"type\":\"Provider\",\"core\":\"EncDataFromTextureProvider\",\"outputs\":[" +
            "{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":10}," +
            "]}" +
            ",{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\"" +
            ",\"inputs\":[{\"name\":\"vPktPipe\"}]}]}";

    /**
     * Adds a microphone PCM pipe feeding FFmpegAudioEncoder, whose aPktPipe is muxed alongside the
     * video pipe.
     */
    private static final String engineWithAudioJson = "{\"name\":\"CanvasRender\",\"nodes\":[" +
            "{\"name\":\"TextureProvider\",\"type\":\"Provider\",\"core\":\"EncDataFromTextureProvider\",\"outputs\":[" +
            "{\"name\":\"vPktPipe\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":10}" +
            "]}" +
            ",{\"name\":\"MicphoneProvider\",\"type\":\"Provider\",\"core\":\"OpenSLPcmProvider\",\"outputs\":[" +
            "{\"name\":\"aPcmPipe\",\"type\":\"AudioPcm\",\"content\":\"AudioPcm\",\"capacity\":10}" +
            "]}" +
            ",{\"name\":\"AudioEncoder\",\"type\":\"Filter\",\"core\":\"FFmpegAudioEncoder\",\"inputs\":[" +
            "{\"name\":\"aPcmPipe\"}]" +
            ",\"outputs\":[" +
            "{\"name\":\"aPktPipe\",\"type\":\"AudioPacket\",\"content\":\"AudioPacket\",\"capacity\":5}" +
            "]}" +
            ",{\"name\":\"FileMuxer\",\"type\":\"Consumer\",\"core\":\"FFmpegLiveConsumer\"" +
            ",\"inputs\":[{\"name\":\"vPktPipe\"},{\"name\":\"aPktPipe\"}]" +
            "}]}";

    /**
     * configure rewrites dstWidth and dstHeight to the rounded sizes, and fps 0 to 30, on this
     * same object, so the caller sees the changed values.
     */
    public static class RecordParam {
        public String dst;
        public int dstWidth;
        public int dstHeight;
        public int bitrate;
        public int debugLog;
        public int fps;
        public int latency = 0;
        public int crf = 21;
        public boolean needAudio;

        @Override
        public String toString() {
            return "RecordParam{" +
                    "dst='" + dst + '\'' +
                    ", dstWidth=" + dstWidth +
                    ", dstHeight=" + dstHeight +
                    ", bitrate=" + bitrate +
                    ", debugLog=" + debugLog +
                    ", latency=" + latency +
                    ", crf=" + crf +
                    ", needAudio=" + needAudio +
                    '}';
        }
    }

    public static class RecordResult {
        public int code = 0;
        public String path = "";

        @Override
        public String toString() {
            return "RecordResult{" +
                    "code=" + code +
                    ", path='" + path + '\'' +
                    '}';
        }
    }

    /**
     * pts is mCurrentPts multiplied by 1000000; index counts from 0 within one recording.
     */
    public static class FrameInfo {
        public long pts;
        public long index;

        @Override
        public String toString() {
            return "FrameInfo{" +
                    "pts=" + pts +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * onNeedFrame runs on the Timer thread, not the caller's thread.
     */
    public interface IRecordListener {
        void onNeedFrame(FrameInfo info);

        void onFinished(RecordResult result);

        void onError(int what, int arg1, int arg2, String desc);
    }

    public MFCanvasRecorder(IRecordListener listener) {
        mListener = listener;
    }

    public void configure(RecordParam param) {

        LogProxy.d(TAG, "configure, param=" + param);

        // The guard checks only mEngine, so configure can run again after an encoder failure or a
        // release.
        if (mEngine != null || param == null) {
            LogProxy.e(TAG, "configure, already configured, do nothing");
            return;
        }

        // With the default ratio 8, a width of 721 becomes 720 and 725 becomes 728.
        int ratio = ConfigUtils.getIntValue("mf_canvas_recorder_dimension_ratio", 8);
        param.dstWidth = handleDimension(param.dstWidth, ratio);
        param.dstHeight = handleDimension(param.dstHeight, ratio);
        LogProxy.d(TAG, "configure, after calculated, width=" + param.dstWidth + ", height=" + param.dstHeight + ", ratio=" + ratio);

        mEncoder = new MFTextureHWEncoder();
        mEncoder.setPtsTimeUnit(MFTextureHWEncoder.PtsTimeUnit.MicroSecond);
        param.fps = param.fps == 0 ? 30 : param.fps;
        // On failure mEngine stays null, so no engine is built and startRecord does nothing.
        int result = mEncoder.configureEncode("video/avc", param.dstWidth, param.dstHeight, param.fps, param.bitrate, 3, 1, null);
        if (result != 0) {
            LogProxy.e(TAG, "configure, configureEncode error!!");
            if (mListener != null) {
                mListener.onError(MFE_VTB_OPEN_ENCODER_ERROR, 0, 0, "configure encoder error!");
            }
            return;
        }

        if (param.needAudio) {
            mEngine = new MFCommonEngine(engineWithAudioJson);
        } else {
            mEngine = new MFCommonEngine(engineJson);
        }
        if (mEngine == null) {
            LogProxy.e(TAG, "configure, create CommonEngine error!!");
            if (mListener != null) {
                mListener.onError(-1, 0, 0, "Create Engine Failed");
            }
            return;
        }

        // The encoder instance is handed to TextureProvider so the engine reads encoded packets
        // from it; the sizes, bitrate, latency and crf follow.
        mEngine.setParams("TextureProvider", 1023, mEncoder);
        mEngine.setParams("TextureProvider", 1008, param.dstWidth, 0L);
        mEngine.setParams("TextureProvider", 1009, param.dstHeight, 0L);
        mEngine.setParams("TextureProvider", 1016, 100L, 0L);
        mEngine.setParams("TextureProvider", 1017, 10L, 0L);
        mEngine.setParams("TextureProvider", 1010, param.bitrate, 0L);
        mEngine.setParams("TextureProvider", 1013, param.latency, 0L);
        mEngine.setParams("TextureProvider", 1014, param.crf, 0L);

        if (param.needAudio) {
            // sample rate, channel count, AEC off
            mEngine.setParams("MicphoneProvider", 1034, 44100L, 0L);
            mEngine.setParams("MicphoneProvider", 1035, 2L, 0L);
            mEngine.setParams("MicphoneProvider", 1036, 0L, 0L);
        }

        // The FileMuxer settings depend on needAudio, matching the graph chosen above.
        mEngine.setParams("FileMuxer", 1018, Integer.valueOf(0));
        mEngine.setParams("FileMuxer", 1006, param.dst);
        if (param.needAudio) {
            mEngine.setParams("FileMuxer", 1024, 1L, 0L);
            mEngine.setParams("FileMuxer", 1026, 0L, 0L);
            mEngine.setParams("FileMuxer", 1022, 0L, 0L);
        } else {
            mEngine.setParams("FileMuxer", 1024, 0L, 0L);
        }

        param.fps = param.fps == 0 ? 30 : param.fps;
        // Integer division: 30 fps gives 33 ms and 60 gives 16, so requests run slightly faster
        // than fps.
        mFrameInterval = 1000 / param.fps;
        // Engine errors stop the recording without onFinished; a later stopRecord then returns
        // null because the recorder is no longer running.
        mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
            @Override
            public void onError(int what, int arg1, int arg2, String desc) {
                LogProxy.e(TAG, "onError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
                mResult.code = what;
                stopRecordInternal(false);
                if (mListener != null) {
                    mListener.onError(what, arg1, arg2, desc);
                }
            }
        });
        mRecordParam = param;
        mResult.code = 0;
        mResult.path = mRecordParam.dst;
    }

    /**
     * Each call creates a new surface and keeps only the latest for release. It returns null only
     * before configure has created the encoder.
     */
    public Surface getInputSurface() {
        if (mEncoder != null) {
            mInputSurface = mEncoder.createInputSurface();
            return mInputSurface;
        }
        return null;
    }

    public void startRecord() {
        // Does nothing while running, or before configure has built an engine.
        if (mIsRunning) {
            return;
        }

        if (mEngine != null) {
            LogProxy.d(TAG, "startRecord");
            // One timer drives frame requests. It fires right away, then every mFrameInterval ms,
            // until stopRecordInternal or release cancels it.
            if (mTimer == null) {
                mTimer = new Timer("MFCanvasRecorder");
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            FrameInfo info = new FrameInfo();
                            // At 30 fps the third request (index 2) has mCurrentPts 66, giving pts
                            // 66000000.
                            info.pts = mCurrentPts * 1000000L;
                            info.index = mFrameIndex;
                            mListener.onNeedFrame(info);
                            mCurrentPts += mFrameInterval;
                            mFrameIndex++;
                            LogProxy.d(TAG, "onNeedFrame called, pts=" + info.pts + ", index=" + info.index);
                        }
                    }
                }, 0, mFrameInterval);
            }
            mIsRunning = true;
            mEngine.start();
            LogProxy.d(TAG, "startRecord done");
        }
    }

    public RecordResult stopRecord() {
        LogProxy.d(TAG, "stopRecord");
        return stopRecordInternal(true);
    }

    /**
     * Returns null when not recording or unconfigured. Resetting pts and index makes the next
     * startRecord count from zero, and dropping the timer makes it create a fresh one.
     */
    private RecordResult stopRecordInternal(boolean needNotify) {
        if (!mIsRunning) {
            return null;
        }

        if (mEngine != null) {
            LogProxy.d(TAG, "stopRecordInternal, notify=" + needNotify);
            mEngine.stop();
            if (mListener != null && needNotify) {
                // onFinished fires before the timer is cancelled, so a frame request can still
                // arrive while it runs.
                mListener.onFinished(mResult);
            }
            mCurrentPts = 0;
            mFrameIndex = 0;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mIsRunning = false;
            LogProxy.d(TAG, "stopRecordInternal done, result=" + mResult);
            return mResult;
        }
        return null;
    }

    public void release() {
        LogProxy.d(TAG, "release");
        // Frees the timer and engine without calling onFinished; with mEngine null again,
        // configure can be called afresh.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mEngine != null) {
            mEngine.release();
            mEngine = null;
        }
        try {
            // This config flag, true by default, decides whether the recorder frees the surface;
            // any exception is logged rather than thrown.
            if (ConfigUtils.getBooleanValue("mf_canvas_recorder_release_surface", true)) {
                if (mInputSurface != null && mInputSurface.isValid()) {
                    mInputSurface.release();
                    mInputSurface = null;
                }
            }
        } catch (Throwable throwable) {
            LogProxy.e(TAG, throwable);
        }
        LogProxy.d(TAG, "release done");
    }

    public boolean isRecording() {
        return mIsRunning;
    }

    /**
     * Rounds src to the nearest multiple of ratio: 721 / 8 + 0.5 is 90.625, truncated to 90,
     * giving 720. A result of 0 (3 with ratio 8) falls back to src, and zero or negative inputs
     * come back unchanged.
     */
    private int handleDimension(int src, int ratio) {
        int value = src;
        if (ratio > 0 && src > 0) {
            if (src % ratio != 0) {
                int div = (int) (((float) src / ratio) + 0.5f);
                value = div * ratio;
            }
            if (value <= 0) { // value无效恢复原值
                value = src;
            }
        }
        return value;
    }
}
