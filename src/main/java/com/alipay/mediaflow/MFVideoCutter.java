/*
 * Cuts a time range of a video into a new file by running a native media graph defined in JSON,
 * and reports progress, errors and a result that carries a poster frame. The constructor picks the
 * hardware or software graph and registers event, error and data listeners that write shared
 * state: the durations, mCutResult and the mCutDone flag. cutVideo sets node parameters, starts
 * the engine and blocks on mCutObject until end of stream or an error sets mCutDone. It then stops
 * and releases the engine, rotates the poster and reports success through onFinished.
 */
package com.alipay.mediaflow;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alipay.mediaflow.framework.MFCommonEngine;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;
import com.alipay.mediaflow.utils.YuvTools;

/**
 * 视频剪辑
 */
public class MFVideoCutter {

    static {
        SysLoadLib.loadLibraries();
    }

    private static final String TAG = "MFVideoCutter";

    /**
     * Software graph: the provider splits the source into video packets (pipe capacity 10) and
     * audio packets (capacity 100). Video is decoded, passed through the YuvConverter node,
     * re-encoded, and muxed by FileMuxer together with the untouched audio packets from aPktPipe1.
     * These node names are the keys cutVideo passes to setParams.
     */
    private static final String cutterJson = "{"
            + "\"name\":\"VideoCutter\","
            + "\"nodes\":[{"
            + "\"name\":\"UrlProvider\","
            + "\"type\":\"Provider\","
            + "\"core\":\"FFmpegUrlProvider\","
            + "\"outputs\":[{"
            + "\"name\":\"vPktPipe1\","
            + "\"type\":\"VideoPacket\","
            + "\"content\":\"VideoPacket\","
            + "\"capacity\":10},"
            + "{\"name\":\"aPktPipe1\","
            + "\"type\":\"AudioPacket\","
            + "\"content\":\"AudioPacket\","
            + "\"capacity\":100}]},"

            + "{\"name\":\"VideoDecoder\","
            + "\"type\":\"Filter\","
            + "\"core\":\"FFmpegVideoDecoder\","
            + "\"inputs\":[{\"name\":\"vPktPipe1\"}],"
            + "\"outputs\":[{\"name\":\"vFrmPipe1\","
            + "\"type\":\"VideoFrame\","
            + "\"content\":\"VideoFrame\","
            + "\"capacity\":3}]},"

            + "{\"name\":\"FrameConverter\","
            + "\"type\":\"Filter\","
            + "\"core\":\"YuvConverter\","
            + "\"inputs\":[{\"name\":\"vFrmPipe1\"}],"
            + "\"outputs\":[{\"name\":\"vFrmPipe2\","
            + "\"type\":\"VideoFrame\","
            + "\"content\":\"VideoFrame\","
            + "\"capacity\":3}]},"

            + "{\"name\":\"VideoEncoder\","
            + "\"type\":\"Filter\","
            + "\"core\":\"FFmpegVideoEncoder\","
            + "\"inputs\":[{\"name\":\"vFrmPipe2\"}],"
            + "\"outputs\":[{\"name\":\"vPktPipe2\","
            + "\"type\":\"VideoPacket\","
            + "\"content\":\"VideoPacket\","
            + "\"capacity\":10}]},"

            + "{\"name\":\"FileMuxer\","
            + "\"type\":\"Consumer\","
            + "\"core\":\"FFmpegLiveConsumer\","
            + "\"inputs\":[{\"name\":\"vPktPipe2\"},{\"name\":\"aPktPipe1\"}]}]}";


    /**
     * Hardware graph: same provider and muxer, but a single MediaCodecVideoTranscoder node turns
     * video packets straight into new video packets. It has no decoder node, so the data listener
     * does not produce the poster on this path.
     */
    private static final String cutterJsonHW = "{"
            + "\"name\":\"VideoCutterHW\","
            + "\"nodes\":[{"
            + "\"name\":\"UrlProvider\","
            + "\"type\":\"Provider\","
            + "\"core\":\"FFmpegUrlProvider\","
            + "\"outputs\":[{"
            + "\"name\":\"vPktPipe1\","
            + "\"type\":\"VideoPacket\","
            + "\"content\":\"VideoPacket\","
            + "\"capacity\":10},"
            + "{\"name\":\"aPktPipe1\","
            + "\"type\":\"AudioPacket\","
            + "\"content\":\"AudioPacket\","
            + "\"capacity\":100}]},"

            + "{\"name\":\"VideoTranscoder\","
            + "\"type\":\"Filter\","
            + "\"core\":\"MediaCodecVideoTranscoder\","
            + "\"inputs\":[{\"name\":\"vPktPipe1\"}],"
            + "\"outputs\":[{\"name\":\"vPktPipe2\","
            + "\"type\":\"VideoPacket\","
            + "\"content\":\"VideoPacket\","
            + "\"capacity\":10}]},"
            + "{\"name\":\"FileMuxer\","
            + "\"type\":\"Consumer\","
            + "\"core\":\"FFmpegLiveConsumer\","
            + "\"inputs\":[{\"name\":\"vPktPipe2\"},{\"name\":\"aPktPipe1\"}]}]}";

    /**
     * Set from arg1 of event 102 and used to cap endPts for progress and the final duration; while
     * it is still 0, any positive endPts counts as past the end.
     */
    private long mVideoDuration;
    private long mAudioDuration;

    /**
     * 剪辑任务类
     */
    public static class CutParam {
        public String src;//源视频
        public String dst;//裁剪后的视频

        public long startPts;//裁剪起始时间
        public long endPts; //裁剪结束时间

        public int dstWidth; //目标视频宽度
        public int dstHeight;  //目标视频高度

        public int bitrate; //目标视频码率
        public int debugLog; //是否打印调试信息

        public int useFFmpeg = 0; //使用FFmpeg软解
        public int enableMediaCodec = 0; //使用MediaCodec硬编
        public int enableAudioCopy = 1; //使用Audio直接拷贝
        public long videoId; //视频ID

        /**
         * latency and crf are applied only on the software path, to the VideoEncoder node.
         */
        public int latency = 0; //帧间解码延时
        public int crf = 21; //编码质量

        /**
         * Sent to the VideoDecoder node on the software path only; the hardware path takes its
         * poster from MFVideoInfo.getFirstFrame instead.
         */
        public int posterIndex = 0; //用于提取封面的帧索引

        @Override
        public String toString() {
            return "CutParam{" +
                    "src='" + src + '\'' +
                    ", dst='" + dst + '\'' +
                    ", startPts=" + startPts +
                    ", endPts=" + endPts +
                    ", dstWidth=" + dstWidth +
                    ", dstHeight=" + dstHeight +
                    ", bitrate=" + bitrate +
                    ", debugLog=" + debugLog +
                    ", useFFmpeg=" + useFFmpeg +
                    ", enableMediaCodec=" + enableMediaCodec +
                    ", enableAudioCopy=" + enableAudioCopy +
                    ", videoId=" + videoId +
                    ", latency=" + latency +
                    ", crf=" + crf +
                    ", posterIndex=" + posterIndex +
                    '}';
        }
    }

    /**
     * 剪辑结果
     */
    public static class CutResult {
        /**
         * code stays -1 until end of stream sets it to 0 or an error sets it to the error's what;
         * rotation comes from the end-of-stream arg1 and is reset to -1 on error.
         */
        public int code = -1;
        public int rotation = -1;
        /**
         * Filled by the data listener on the software path or by getFirstFrame on the hardware
         * path, then replaced by a rotated copy when rotation is nonzero.
         */
        public Bitmap poster = null;
        public long duration = 0; //最终实际视频长度

        @Override
        public String toString() {
            return "CutResult{" +
                    "code=" + code +
                    ", rotation=" + rotation +
                    ", poster=" + poster +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * 剪辑回调接口
     */
    public interface ICutListener{
        /**
         * pct is clamped to 0..100, current is the raw arg1 position, and total is the length of
         * the cut range, not its end.
         */
        void onProgress(int pct, long current, long total);
        /**
         * Invoked from inside cutVideo after the engine is released, only when code is 0.
         */
        void onFinished(CutResult result);
        /**
         * Invoked from the engine's error listener as soon as the error arrives, before cutVideo
         * wakes up.
         */
        void onError(int what, int arg1, int arg2, String errorInfo);
    }

    private CutParam mCutParam;
    private ICutListener mCutListener;
    private MFCommonEngine mEngine;
    private CutResult mCutResult = new CutResult();

    /**
     * Lock for mCutDone, the flag that the end-of-stream and error callbacks set to release the
     * wait in cutVideo.
     */
    private Object mCutObject = new Object();
    private boolean mCutDone = false;
    /**
     * Selects both the JSON graph and which node parameters cutVideo sets.
     */
    private boolean mUseHw = false;

    public void setCutListener(ICutListener listener){
        mCutListener = listener;
    }

    public MFVideoCutter(){
        this(true);
    }

    public MFVideoCutter(boolean useHw) {
        boolean enableHWCutter = ConfigUtils.getBooleanValue("mediaflow_enable_hw_video_cutter", false);

        LogProxy.d(TAG, "MFVideoCutter Construct, useHw= " + useHw + ", enableHWCutter=" + enableHWCutter);

        // Hardware needs both the argument and the config flag; useHw true with the flag at its
        // default false gives the software graph.
        mUseHw = useHw && enableHWCutter;
        if(mUseHw){
            mEngine = new MFCommonEngine(cutterJsonHW);
        }else {
            mEngine = new MFCommonEngine(cutterJson);
        }

        if(mEngine != null){
            mEngine.setOnEventListener(new MFCommonEngine.IEventListener() {
                @Override
                public void onEvent(int what, int arg1, int arg2, String ext) {
                    LogProxy.i(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1
                            + ", arg2=" + arg2 + ", extra=" + ext);
                    switch (what){
                        case 5:{ // progress update
                            LogProxy.i(TAG, "onNativeEvent NATIVE_MSG_PROGRESS_UPDATE, what=" + what + ", arg1=" + arg1
                                    + ", arg2=" + arg2 + ", extra=" + ext);

                            if(mCutListener != null){
                                // Example: startPts 1000, endPts 5000, video duration 4000, arg1
                                // 2000. total is capped to 4000 and becomes 3000 after the start
                                // is subtracted, so percent is (1000 / 3000) * 100 = 33.
                                long current = arg1;
                                long total = mCutParam.endPts;
                                long start = mCutParam.startPts;
                                if(mCutParam.endPts > mVideoDuration){
                                    total = mVideoDuration;
                                }
                                // An empty or inverted range, such as start 5000 with total capped
                                // at 4000, sets total to start + 1, so the length becomes 1 and
                                // the division never uses zero or a negative value.
                                if(total <= start){
                                    total = start + 1;
                                }
                                total = total - start;

                                int percent = (int)(((float)(current - start) / (float)total) * 100);
                                if(percent > 100){
                                    percent = 100;
                                }
                                if(percent < 0){
                                    percent = 0;
                                }

                                mCutListener.onProgress(percent, current, total);
                            }
                            break;
                        }
                        case 2:{ // end of stream
                            LogProxy.i(TAG, "onNativeEvent NATIVE_MSG_EOF, what=" + what + ", arg1=" + arg1
                                    + ", arg2=" + arg2 + ", extra=" + ext);

                            // Marks success and keeps arg1 as the angle later applied to the
                            // poster.
                            mCutResult.code = 0;
                            mCutResult.rotation = arg1;

                            long start = mCutParam.startPts;
                            long end = mCutParam.endPts;
                            if(mCutParam.endPts > mVideoDuration){
                                end = mVideoDuration;
                            }

                            // For example, startPts 1000 and endPts 9000 against a 4000 duration
                            // give 3000. A start past the duration gives a negative value, which
                            // is clamped to 0.
                            mCutResult.duration = end - start;
                            if(mCutResult.duration < 0){
                                mCutResult.duration = 0;
                            }

                            //只唤醒等待线程，Finish回调由cutVideo发出
                            synchronized (mCutObject) {
                                // The flag is set under the lock before notifyAll, so cutVideo's
                                // loop sees it even if this runs before cutVideo begins waiting.
                                mCutDone = true;
                                mCutObject.notifyAll();
                            }
                            break;
                        }
                        case 102:{ // video info
                            LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_VIDEO_INFO, what=" + what + ", arg1=" + arg1
                                    + ", arg2=" + arg2 + ", extra=" + ext);

                            mVideoDuration = arg1;
                            break;
                        }
                        case 103:{ // audio info
                            LogProxy.w(TAG, "onNativeEvent NATIVE_MSG_AUDIO_INFO, what=" + what + ", arg1=" + arg1
                                    + ", arg2=" + arg2 + ", extra=" + ext);

                            mAudioDuration = arg1;
                            break;
                        }
                    }
                }
            });

            mEngine.setOnErrorListener(new MFCommonEngine.IErrorListener() {
                @Override
                public void onError(int what, int arg1, int arg2, String ext) {
                    LogProxy.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1
                            + ", arg2=" + arg2 + ", desc=" + ext);

                    // The error overwrites the code, so cutVideo skips rotation and onFinished
                    // unless what is 0.
                    mCutResult.code = what;
                    mCutResult.rotation = -1;

                    if(mCutListener != null){
                        mCutListener.onError(what, arg1, arg2, ext);
                    }

                    // Ends cutVideo's wait the same way end of stream does.
                    synchronized (mCutObject) {
                        mCutDone = true;
                        mCutObject.notifyAll();
                    }
                }
            });

            mEngine.setOnDataListener(new MFCommonEngine.IDataListener() {
                @Override
                public void onVideoRawData(byte[] data, int width, int height){
                    LogProxy.i(TAG, "onVideoRawData, data=" + data + ", width=" + width
                            + ", height=" + height);
                    if(mCutResult != null) {
                        mCutResult.poster = YuvTools.rgb2Bitmap(data, width, height);
                    }
                }
            });
        }
    }


    public CutParam getCutParam() {
        return mCutParam;
    }

    /**
     * Runs the cut synchronously: the calling thread blocks until the engine reports end of stream
     * or an error, and an InterruptedException only ends the wait early.
     */
    public final void cutVideo(Context context, CutParam param)
    {
        // Returns with no listener callback when an argument is missing or the engine has already
        // been released by an earlier cut.
        if(param == null || mEngine == null || context == null)
        {
            LogProxy.e(TAG, "cutVideo error ,param is null or engine invalid, param="
                    + param + ", engine=" + mEngine + ", context=" + context);
            return;
        }

        long startTime = System.currentTimeMillis();

        LogProxy.d(TAG, "cutVideo, param=" + param);
        mCutParam = param;

        // The URI is opened read-only, and its descriptor is detached into a pipe:N string such as
        // pipe:57 for the native provider. detachFd gives up the ParcelFileDescriptor's ownership
        // of the descriptor. If opening fails, the error is logged and src stays the original URI.
        if(isContentUriPath(param.src)){
            try {
                ContentResolver cr = context.getContentResolver();
                Uri uri = Uri.parse(param.src);
                ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
                if(pfd != null){
                    param.src = String.format("pipe:%d", pfd.detachFd());
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
            LogProxy.d(TAG, "cutVideo, isContentUri, after convert, src=" + param.src);
        }

        MFCommonEngine engine = mEngine;
        // Parameters are numeric keys addressed by node name; the names must match those in the
        // selected JSON graph.
        engine.setParams("UrlProvider", 1006, param.src);
        engine.setParams("FileMuxer", 1006, param.dst);

        engine.setParams("UrlProvider", 1001, param.startPts, 0);
        engine.setParams("UrlProvider", 1002, param.endPts, 0);

        // Only nodes present in the selected graph receive parameters: VideoTranscoder for
        // hardware, and VideoDecoder, FrameConverter and VideoEncoder for software.
        if(mUseHw){
            engine.setParams("VideoTranscoder", 1008, param.dstWidth, 0);
            engine.setParams("VideoTranscoder", 1009, param.dstHeight, 0);
            engine.setParams("VideoTranscoder", 1010, param.bitrate, 0);
        }else {
            //视频解码's参数
            engine.setParams("VideoDecoder", 1019, param.posterIndex, 0);

            //视频颜色空间转换's参数
            engine.setParams("FrameConverter", 1008, param.dstWidth, 0);
            engine.setParams("FrameConverter", 1009, param.dstHeight, 0);
            engine.setParams("FrameConverter", 1015, 0, 0);

            //视频编码's参数
            engine.setParams("VideoEncoder", 1008, param.dstWidth, 0);
            engine.setParams("VideoEncoder", 1009, param.dstHeight, 0);
            engine.setParams("VideoEncoder", 1016, 100, 0);
            engine.setParams("VideoEncoder", 1017, 10, 0);

            //视频编码（软编）'s参数
            engine.setParams("VideoEncoder", 1010, param.bitrate, 0);
            engine.setParams("VideoEncoder", 1013, param.latency, 0);
            engine.setParams("VideoEncoder", 1014, param.crf, 0);
        }

        //封装输出's参数
        engine.setParams("FileMuxer", 1018, 0);
        engine.setParams("FileMuxer", 1026, 0, 0);

        synchronized (mCutObject){
            // The flag is reset before start, so a callback arriving right after start is not
            // lost.
            mCutDone = false;
        }

        mEngine.start();

        if(mUseHw) {
            // The hardware poster is decoded separately while the engine runs, using src, which is
            // already the pipe:N string for content URIs.
            mCutResult.poster = MFVideoInfo.getFirstFrame(mCutParam.src);
        }

        synchronized (mCutObject){
            try {
                // the engine may finish before we start waiting
                while (!mCutDone) {
                    // Waiting in a loop also covers spurious wakeups.
                    mCutObject.wait();
                }
            }catch (InterruptedException e) {
                LogProxy.e(TAG, e);
            }
        }

        // The engine is released and cleared here, so a later cutVideo call returns early.
        mEngine.stop();
        mEngine.release();
        mEngine = null;

        if(mCutListener != null && mCutResult != null && mCutResult.code == 0){

            // Rotation is applied only for a nonzero angle. createBitmap may return the same
            // bitmap when no transform is needed, so the input is recycled only when a distinct
            // copy was made and it is not already recycled.
            if(mCutResult.poster != null && mCutResult.rotation != 0){
                Matrix matrix = new Matrix();
                matrix.postRotate(mCutResult.rotation);

                Bitmap input = mCutResult.poster;

                Bitmap output = Bitmap.createBitmap(input, 0, 0,
                        input.getWidth(), input.getHeight(), matrix, true);
                if (output != input && ! input.isRecycled()) {
                    input.recycle();
                }

                mCutResult.poster = output;
            }

            mCutListener.onFinished(mCutResult);
        }

        long stopTime = System.currentTimeMillis();
        LogProxy.e(TAG, "cutVideo success, cost "
                + (stopTime - startTime) + " ms, mCutResult=" + mCutResult);
    }

    private boolean isContentUriPath(final String path) {
        return ! TextUtils.isEmpty(path) && path.startsWith("content://");
    }
}
