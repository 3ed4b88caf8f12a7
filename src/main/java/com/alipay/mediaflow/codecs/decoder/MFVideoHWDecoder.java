/*
 * Wraps an Android MediaCodec as a video decoder. realConfigureDecode builds the MediaFormat,
 * picks a vendor OMX decoder through findDecoder or falls back to a type-based decoder, configures
 * it on videoSurface and moves codecState to Configured. The buffer methods require the Started
 * state and pass failures to hardwareErrorCheck, which maps exceptions to negative codes and
 * counts consecutive failures that any successful codec call resets. Creation and configuration go
 * through overridable hooks so a subclass can supply pooled codecs, and creation failures are both
 * reported through HWDecReportEvent and passed to statusListener.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;

import java.nio.ByteBuffer;

public class MFVideoHWDecoder extends MFBaseHWDec {
    private static final String TAG = "[MFBaseHWDec]MFVideoHWDecoder";

    private boolean foundHwDecoder = false;
    private String hwDecoderName = null;

    /**
     * Consecutive failed codec calls; cleared by every successful dequeue or queue and once the
     * rethrow limit is passed.
     */
    private int hardwareErrorCount = 0;
    /**
     * Default limit; realConfigureDecode replaces it from ConfigUtils after a successful
     * configure.
     */
    private int hardwareErrorReThrowCount = 30;
    private boolean openErrorHandler = true;

    public MFVideoHWDecoder() {
        LogProxy.d(TAG, "Constructed, this=" + this.hashCode());
    }

    @Override
    public int realConfigureDecode(String javaMime, byte[] csd0, int adapative, int width, int height, float frameRate, int surfaceAngle) {
        LogProxy.w(TAG, "realConfigureDecode, mime=" + javaMime + ", adapative=" + adapative + ", width=" + width + ", height=" + height + ", fps=" + frameRate + ", angle=" + surfaceAngle);
        // The high bits of adapative double as the max input size, e.g. 65536 >> 4 = 4096; values
        // below 16, or negative ones, give 0 or less and leave the key unset.
        final int maxInputSiz = adapative >> 4;
        MediaFormat format = new MediaFormat();
        // ByteBuffer.wrap shares csd0 without copying, so later changes to the array would show in
        // the format.
        ByteBuffer csd0Buf = ByteBuffer.wrap(csd0);
        format.setString(MediaFormat.KEY_MIME, javaMime);
        format.setByteBuffer("csd-0", csd0Buf);
        format.setInteger("Adaptive", adapative);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setString("containerInfo", "");
        if (maxInputSiz > 0) {
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSiz);
        }
        // KEY_ROTATION is only written on API 23 (M) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            format.setInteger(MediaFormat.KEY_ROTATION, surfaceAngle);
        }
        // Off unless configured; when on, every low-latency key listed is set at once.
        if(ConfigUtils.getBooleanValue("mf_hwdec_lowdelay_mode", false)) {
            format.setInteger("low-latency", 1);
            format.setInteger("vdec-lowlatency", 1);
            format.setInteger("video-lowdelay-mode", 1);
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-req", 1);
            format.setInteger("vendor.hisi-ext-low-latency-video-dec.video-scene-for-low-latency-rdy", -1);
        }

        // enable hardware SR for 540x960
        if (width == 540 && height == 960 && ConfigUtils.getBooleanValue("mf_hwdec_enable_hwsr", true)) {
            LogProxy.i(TAG, "realConfigureDecode, open hardware sr!");
            format.setInteger("vendor.oplus-sr-enable.value", 1);
        }

        // findDecoder also fills hwDecoderName, which createByCodecName needs next.
        foundHwDecoder = findDecoder(javaMime);
        if(foundHwDecoder) {
            try {
                codec = createByCodecName(hwDecoderName, javaMime, width, height, surfaceAngle);
            } catch (Exception e) {
                LogProxy.e(TAG, "MediaCodec.createByCodecName failed, e=" + e);
                codec = null;
                HWDecReportEvent.reportDecoderCreateFailed(hwDecoderName, mimeType);

                if (statusListener != null) {
                    statusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        } else {
            // Without a vendor decoder the platform chooses any decoder for the mime, which may be
            // a software one.
            LogProxy.w(TAG, "not find hw decoder,will call createDecoderByType(), mime:" + javaMime);
            try {
                codec = createDecoderByType(javaMime, width, height, surfaceAngle);
            } catch (Exception e) {
                codec = null;
                LogProxy.e(TAG, "MediaCodec.createDecoderByType failed, e=" + e);
                HWDecReportEvent.reportDecoderCreateFailed("NULL", mimeType);

                if (statusListener != null) {
                    statusListener.onInitFailed(16002, "Decoder Create Failed");
                }
                return -1;
            }
        }
        // Kept Uninitialized until configure succeeds, so getMediaFormat and the other state
        // checks reject a codec that exists but is not configured.
        codecState = CodecState.Uninitialized;
        LogProxy.w(TAG, "realConfigureDecode, format=" + format);
        LogProxy.w(TAG, "realConfigureDecode, videoSurface=" + videoSurface);
        try {
            // Goes through the overridable hook; any Throwable ends setup with onInitFailed 16001
            // and -1, and codecState stays Uninitialized.
            configureMediaCodec(format, videoSurface, null, 0);
        } catch (Throwable t) {
            LogProxy.e(TAG, t);

            if (statusListener != null) {
                statusListener.onInitFailed(16001, "Decoder Configure Failed");
            }
            return -1;
        }

        // For a SurfaceWrap the size comes from configWidth and configHeight rather than the width
        // and height passed in.
        if(videoSurface instanceof  SurfaceWrap) {
            SurfaceWrap wrap = (SurfaceWrap)videoSurface;
            wrap.SetWidth(configWidth);
            wrap.SetHeight(configHeight);
        }

        codecState = CodecState.Configured;
        if (statusListener != null) {
            statusListener.onCodecConfigure(javaMime);
        }

        // Read only after a successful configure, so these settings replace any value set earlier
        // through the two setters.
        hardwareErrorReThrowCount = ConfigUtils.getIntValue("beevideo_hwdecoder_rethrow_count", 30);
        openErrorHandler = ConfigUtils.getBooleanValue("beevideo_hwdecoder_open_error_handler", true);

        return 0;
    }

    protected void configureMediaCodec(MediaFormat format, Surface videoSurface, MediaCrypto mediaCrypto, int flags) {
        codec.configure(format, videoSurface, mediaCrypto, flags);
    }

    /**
     * Default creation by exact component name; sneakyThrow lets MediaCodec's checked IOException
     * escape without a throws clause, and realConfigureDecode catches it as an Exception.
     */
    protected MediaCodec createByCodecName(String name, String mime, int width, int height, int rotation) {
        try {
            return MediaCodec.createByCodecName(name);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected MediaCodec createDecoderByType(String type, int width, int height, int rotation) {
        try {
            return MediaCodec.createDecoderByType(type);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null unless the state is exactly Configured, so it also returns null once started.
     */
    public MediaFormat getMediaFormat() {
        if(codecState != CodecState.Configured || codec == null) {
            return null;
        }
        return codec.getInputFormat();
    }

    public int dequeueInputBuffer(int timeoutUs) {
        if(codecState != CodecState.Started) {
            LogProxy.e(TAG, "dequeueInputBuffer, invalid state, codecState=" + codecState);
            return -1;
        }
        try {
            // A free index or a negative MediaCodec info code both count as success and clear the
            // error count.
            int index = codec.dequeueInputBuffer(timeoutUs);
            resetHardwareErrorCount();
            return index;
        } catch (Throwable t) {
            LogProxy.e(TAG, "dequeueInputBuffer异常:", t);
            return hardwareErrorCheck(t);
        }
    }

    public int queueInputBuffer(int index, byte[] buf, int size, long pts, int type) {
        if(codecState != CodecState.Started || index < 0) {
            LogProxy.e(TAG, "queueInputBuffer, invalid state or index, codecState=" + codecState);
            return -1;
        }
        try {
            // clear() resets position and limit, so the data is written from offset 0 over
            // whatever the buffer held before; size is still passed to queueInputBuffer when buf
            // is null.
            ByteBuffer[] inputBuffs = codec.getInputBuffers();
            ByteBuffer buffer = inputBuffs[index];
            buffer.clear();
            if (size > 0 && buf != null) {
                buffer.put(buf, 0, size);
            }
            codec.queueInputBuffer(index, 0, size, pts, type);
            resetHardwareErrorCount();
        } catch (Throwable t) {
            LogProxy.e(TAG, "queueInputBuffer异常:", t);
            return hardwareErrorCheck(t);
        }
        // Counted only when queueing succeeded; dequeueOutputBuffer uses it to throttle its logs.
        inputPktCount++;
        return 0;
    }

    public BufferWrapper dequeueOutputBuffer(int timeoutUs) {
        // Returned unchanged when not Started, so callers then see BufferWrapper's own defaults.
        BufferWrapper wrapper = new BufferWrapper();
        if(codecState != CodecState.Started) {
            LogProxy.e(TAG, "dequeueOutputBuffer, invalid state or data, codecState=" + codecState);
            return wrapper;
        }

        try {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
            wrapper.index = outputIndex;
            if (outputIndex >= 0) {
                // Logs at input counts 1, 101, 201 and so on, and for every end-of-stream buffer.
                if (inputPktCount % 100 == 1 || (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    LogProxy.d(TAG, "readAndDecode, info.pts=" + info.presentationTimeUs + ", info.offset=" + info.offset + ", info.flags=" + info.flags + ", info.size=" + info.size);
                }
                wrapper.pts = info.presentationTimeUs;
                wrapper.flags = info.flags;
                wrapper.size = info.size;
                wrapper.offset = info.offset;

                outputFrameCount++;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                LogProxy.e(TAG, "dequeueOutputBuffer, INFO_OUTPUT_FORMAT_CHANGED Received");
            } else if (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                LogProxy.e(TAG, "dequeueOutputBuffer, invalid index, outputIndex=" + outputIndex);
            }

            if (inputPktCount % 100 == 1) {
                LogProxy.i(TAG, "dequeueOutputBuffer, inputPktCount=" + inputPktCount + ", outputFrameCount=" + outputFrameCount);
            }
            resetHardwareErrorCount();

        } catch (Throwable t) {
            LogProxy.e(TAG, "dequeueOutputBuffer异常:", t);
            // A failure becomes a negative code in index, or escapes as a RuntimeException once
            // the rethrow limit is passed.
            wrapper.index = hardwareErrorCheck(t);
        }
        return wrapper;
    }

    private void resetHardwareErrorCount() {
        hardwareErrorCount = 0;
    }

    /**
     * With the default limit of 30, the 31st consecutive failure resets the count and throws,
     * wrapping t. Otherwise, with the handler on: -10001 for a non-recoverable CodecException (on
     * API 23+ only if its code is neither insufficient-resource nor reclaimed), -10002 for an
     * IllegalStateException, -10000 for anything else; with the handler off, -1. CodecException
     * extends IllegalStateException, so a recoverable one, or one with either excluded code,
     * returns -10002.
     */
    private int hardwareErrorCheck(Throwable t) {
        hardwareErrorCount++;
        if (hardwareErrorCount > hardwareErrorReThrowCount) {
            resetHardwareErrorCount();
            throw new RuntimeException("hardwareErrorCheck", t);
        }
        if (openErrorHandler) {
            if (t instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException exception = (MediaCodec.CodecException) t;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!exception.isRecoverable() && exception.getErrorCode() != MediaCodec.CodecException.ERROR_INSUFFICIENT_RESOURCE && exception.getErrorCode() != MediaCodec.CodecException.ERROR_RECLAIMED) {
                        return -10001;
                    }
                } else {
                    if (!exception.isRecoverable()) {
                        return -10001;
                    }
                }
            }

            if(t instanceof IllegalStateException) {
                return -10002;
            }

            return -10000;
        }
        return -1;
    }

    /**
     * Errors are logged and dropped, so a failed release never touches hardwareErrorCount.
     */
    public void renderAndReleaseBuffer(int index, boolean render) {
        try {
            codec.releaseOutputBuffer(index, render);
        } catch (Throwable t) {
            LogProxy.e(TAG, "renderAndReleaseBuffer exception, index=" + index);
        }
    }

    /**
     * Scans the platform codec list and stops at the first decoder that lists targetMime,
     * case-insensitively, and whose name starts with "OMX." but not "OMX.GOOGLE."; that name goes
     * to hwDecoderName. Names of other decoders for the mime seen before it are gathered for the
     * not-found report.
     */
    private boolean findDecoder(String targetMime) {
        int numCodecs = MediaCodecList.getCodecCount();
        LogProxy.d(TAG, "foundHwDecoder, mime=" + targetMime + ", numCodecs=" + numCodecs);

        if(numCodecs <= 0) {
            HWDecReportEvent.reportDecoderNotFound(targetMime, "NULL");
            if(statusListener != null) {
                statusListener.onInitFailed(16003, "Decoder Not Found");
            }
            return false;
        }

        String allDecoders = "";
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            LogProxy.d(TAG, "\tfoundHwDecoder, find one decoder, name: " + codecInfo.getName());
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                LogProxy.d(TAG, "\t\tfoundHwDecoder, decoder support type:" + types[j]);
                if (types[j].equalsIgnoreCase(targetMime)) {
                    // OMX 解码器中非 OMX.GOOGLE. 的视为硬解
                    if (codecInfo.getName().toUpperCase().startsWith("OMX.") && !codecInfo.getName().toUpperCase().startsWith("OMX.GOOGLE.")) {
                        foundHwDecoder = true;
                        hwDecoderName = codecInfo.getName();
                        LogProxy.e(TAG, "\t\tfound available hwDecoder: " + hwDecoderName);
                        break;
                    }
                }
                // Reached only when the type matched but no vendor decoder was chosen, since the
                // break above skips this line for the chosen one.
                if(types[j].equalsIgnoreCase(targetMime)) {
                    allDecoders += (codecInfo.getName().toUpperCase() + ";");
                }
            }
            // Ends the outer scan once the inner loop has picked a decoder.
            if(foundHwDecoder) {
                break;
            }
        }
        LogProxy.d(TAG, "foundHwDecoder, foundHwDecoder=" + foundHwDecoder + ", hwDecoderName=" + hwDecoderName);

        if(!foundHwDecoder) {
            // Only a miss is reported, listing every decoder name for the mime seen during the
            // scan.
            HWDecReportEvent.reportDecoderNotFound(targetMime, allDecoders);
        }

        // With no name set this returns false without notifying statusListener, and
        // realConfigureDecode falls back to createDecoderByType.
        if(TextUtils.isEmpty(hwDecoderName)) {
            return false;
        }

        if(!foundHwDecoder) {
            if(statusListener != null) {
                statusListener.onInitFailed(16003, "Decoder Not Found");
            }
        }
        return foundHwDecoder;
    }

    public void setHardwareErrorReThrowCount(int count) {
        hardwareErrorReThrowCount = count;
    }

    public void setOpenErrorHandler(boolean handler) {
        openErrorHandler = handler;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
