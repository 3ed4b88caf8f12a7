/*
 * Plays a video preview through a native engine built from a JSON graph of three nodes: a URL
 * reader, a decoder and a renderer. The constructor picks the software graph, or the MediaCodec
 * graph with a Java hardware decoder object passed to the decoder node. The setters store their
 * values and forward them to named nodes under numeric parameter keys. Playback calls go straight
 * to the engine. Engine events fill the cached video size and duration and are relayed to the
 * registered listeners. A URL must be set before startPreview, or starting is skipped.
 */
package com.alipay.mediaflow;

import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFVPreviewPlayerV2 extends IVPreviewPlayer {
    /**
     * The pipe names link the nodes: UrlProvider writes packets to vPktPipe1 (capacity 20), the
     * FFmpeg decoder turns them into frames on vFrmPipe1 (capacity 3), and the OpenGL consumer
     * reads those frames.
     */
    public static final String previewJson = "{"
            + "\"name\":\"VideoPreviewEngine\"," + "\"nodes\":[" +
            // 节点1-视频读取: 输出vPktPipe1
            "{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe1\",\"type\":\"VideoPacket\",\"content\":\"VideoPacket\",\"capacity\":20,}]}," +
            // 节点2-视频解码: 输出vFrmPipe1
            "{\"name\":\"VideoDecoder\",\"type\":\"Filter\",\"core\":\"FFmpegVideoDecoder\",\"inputs\":[{\"name\":\"vPktPipe1\"}],\"outputs\":[{\"name\":\"vFrmPipe1\",\"type\":\"VideoFrame\",\"content\":\"VideoFrame\",\"capacity\":3,},]}," +
            // 节点3-视频渲染: 消费vFrmPipe1
            "{\"name\":\"VideoRender\",\"type\":\"Consumer\",\"core\":\"OpenGLConsumer\",\"inputs\":[{\"name\":\"vFrmPipe1\"}]}" + "]}";
    /**
     * Has the same topology and capacities as previewJson, but uses MediaCodec-based decoder and
     * consumer cores and has no "content" fields; it is used only when the constructor gets true.
     */
    public static final String previewJsonHardware = "{"
            + "\"name\":\"VideoPreviewEngine\"," + "\"nodes\":[" +
            // 节点1-视频读取: 输出vPktPipe1
            "{\"name\":\"UrlProvider\",\"type\":\"Provider\",\"core\":\"FFmpegUrlProvider\",\"outputs\":[{\"name\":\"vPktPipe1\",\"type\":\"VideoPacket\",\"capacity\":20,}]}," +
            // 节点2-视频解码: 输出vFrmPipe1
            "{\"name\":\"VideoDecoder\",\"type\":\"Filter\",\"core\":\"MediaCodecVideoDecoder\",\"inputs\":[{\"name\":\"vPktPipe1\"}],\"outputs\":[{\"name\":\"vFrmPipe1\",\"type\":\"VideoFrame\",\"capacity\":3,},]}," +
            // 节点3-视频渲染: 消费vFrmPipe1
            "{\"name\":\"VideoRender\",\"type\":\"Consumer\",\"core\":\"MediaCodecConsumer\",\"inputs\":[{\"name\":\"vFrmPipe1\"}]}" + "]}";

    /**
     * Built from hashCode, so the log lines of several player instances can be told apart.
     */
    private String           TAG;
    private MFCommonEngine   mEngine;
    private String           mUrl;
    private Surface          mSurface;
    private int              mSurfaceWidth;
    private int              mSurfaceHeight;
    private boolean          mIsLooping;
    /**
     * These stay 0 until the engine reports event 1.
     */
    private int              videoW          = 0;
    private int              videoH          = 0;
    /**
     * Set from event 102's int arg1, so it stays 0 until that event arrives.
     */
    private long             videoDuration   = 0;
    /**
     * Non-null only in hardware mode; setSurface checks it to decide whether the decoder also
     * needs the Surface.
     */
    private MFVideoHWDecoder mHWDecoder;
    private OnPreparedListener preparedListener;
    private OnEOFListener      eofListener;
    private OnErrorListener    errorListener;

    public MFVPreviewPlayerV2() {
        initPlayer(false);
    }

    public MFVPreviewPlayerV2(boolean useHWDecoder) {
        initPlayer(useHWDecoder);
    }

    private void initPlayer(boolean useHWDecoder) {
        // The logged elapsed time covers only building the engine from the graph JSON.
        long timeCost = System.currentTimeMillis();
        TAG = "[MFlow-PreviewPlayerV2-" + hashCode() + "]";
        if (useHWDecoder) {
            mEngine = new MFCommonEngine(previewJsonHardware);
            mHWDecoder = new MFVideoHWDecoder();
            // This same decoder instance is later given the Surface in setSurface, so the surface
            // must reach it before playback renders.
            mEngine.setParams("VideoDecoder", 1004, mHWDecoder);
        } else {
            mEngine = new MFCommonEngine(previewJson);
        }
        LogProxy.d(TAG, "initPlayer, MFlow, used=" + (System.currentTimeMillis() - timeCost));

        if (mEngine != null) {
            mEngine.setOnEventListener(new MFCommonEngine.IEventListener() {
                // Every event is logged at error level; codes other than 1, 2 and 102 are only
                // logged.
                @Override public void onEvent(int event, int arg1, int arg2, String desc) {
                    LogProxy.e(TAG, "onNativeEvent, what=" + event + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + desc);
                    switch (event) {
                    case 1:
                        // The size is stored before onPrepared fires, so
                        // getVideoWidth/getVideoHeight already return the new values inside the
                        // callback.
                        videoW = arg1;
                        videoH = arg2;
                        if (preparedListener != null) preparedListener.onPrepared(videoW, videoH);
                        break;
                    case 2:
                        if (eofListener != null) eofListener.onEofReached();
                        break;
                    case 102:
                        // The duration is recorded without notifying any listener.
                        videoDuration = arg1;
                        break;
                    }
                }
            });
            mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
                @Override public void onError(int code, int arg1, int arg2, String desc) {
                    LogProxy.e(TAG,
                            "onNativeError, what=" + code + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + desc);
                    // The error arguments are passed through unchanged; with no listener set, the
                    // error is only logged.
                    if (errorListener != null) {
                        errorListener.onError(code, arg1, arg2, desc);
                    }
                }
            });
        }
    }

    /**
     * autoPlay is only logged; the URL is kept so startPreview can refuse to run without one.
     */
    @Override public void setParams(String url, boolean autoPlay) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        this.mUrl = url;
        if (mEngine != null) {
            // The URL goes to UrlProvider under key 1006, with two zero longs passed before it.
            mEngine.setParams("UrlProvider", 1006, 0L, 0L, url);
        }
    }

    @Override public void setSurface(Surface surfaceimpl, int width, int height) {
        LogProxy.d(TAG, "setSurface, surface=" + surfaceimpl + ", width=" + width + "x" + height);
        this.mSurface = surfaceimpl;
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;
        // A null surface is stored but not forwarded, so the engine keeps whatever surface it had
        // before.
        if (surfaceimpl != null && mEngine != null) {
            if (mHWDecoder != null) mHWDecoder.setSurface(surfaceimpl);
            mEngine.setParams("VideoRender", 1005, mSurfaceWidth, mSurfaceHeight, mSurface);
        }
    }

    @Override public void setLooping(boolean isLooping) {
        LogProxy.d(TAG, "setLooping, isLoop=" + isLooping);
        this.mIsLooping = isLooping;
        if (mEngine != null) {
            // The flag is sent as the string "true" or "false".
            mEngine.setParams("UrlProvider", 1007, String.valueOf(isLooping));
        }
    }

    /**
     * Synchronized so concurrent starts don't interleave. If a surface was stored, it is sent
     * again through doAction 1005, with its size as strings, just before the engine starts.
     */
    @Override public synchronized void startPreview() {
        LogProxy.d(TAG, "startPreview");
        if (mEngine != null && !TextUtils.isEmpty(mUrl)) {
            if (mSurface != null) {
                mEngine.doAction(1005, String.valueOf(mSurfaceWidth), String.valueOf(mSurfaceHeight), mSurface);
            }
            mEngine.start();
        } else {
            LogProxy.d(TAG, "startPreview, mEngine is null or mUrl invalid");
        }
    }

    @Override public void stopPreview() {
        LogProxy.d(TAG, "stopPreview");
        // Stopping, pausing, resuming and releasing all delegate to the engine when it exists.
        if (mEngine != null) mEngine.stop();
    }

    @Override public void pausePreview() {
        LogProxy.d(TAG, "pausePreview");
        if (mEngine != null) mEngine.pause();
    }

    @Override public void resumePreview() {
        LogProxy.d(TAG, "resumePreview");
        if (mEngine != null) mEngine.resume();
    }

    @Override public void release() {
        LogProxy.d(TAG, "release");
        // mEngine is not cleared here, so later calls still reach the released engine.
        if (mEngine != null) mEngine.release();
    }

    public void seekTo(long seekToTime) {
    }

    public long getCurrentPosition() {
        return 0;
    }

    public boolean isPlaying() {
        return true;
    }

    /**
     * Returns 0 until event 1 arrives, for example right after setParams.
     */
    public int getVideoWidth() {
        return videoW;
    }

    public int getVideoHeight() {
        return videoH;
    }

    public long getDuration() {
        return videoDuration;
    }

    /**
     * Replaces any earlier listener; passing null stops onPrepared notifications.
     */
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnEOFListener(OnEOFListener eofListener) {
        this.eofListener = eofListener;
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    public void setScreenOnWhilePlaying(boolean isScreenOnWhilePlaying) {
    }

    public interface OnErrorListener {
        void onError(int what, int arg1, int arg2, String desc);
    }

    public interface OnEOFListener {
        void onEofReached();
    }

    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    static {
        // Runs once when the class is initialized, so the native libraries are loaded before any
        // engine is constructed.
        SysLoadLib.loadLibraries();
    }
}
