/*
 * Chains a hardware decoder, a GL renderer and a hardware AVC encoder into one transcoding
 * pipeline. Compressed packets go into the decoder, each decoded frame is drawn onto the
 * renderer's input surface, the renderer draws it into the encoder's input surface, and encoded
 * packets are copied out by readOutputData. configure must run before start, and both must run
 * before the buffer methods. While the decoder or encoder is absent or not running, those methods
 * return -1 or an untouched wrapper. release drops all three components so that a later configure
 * builds new ones.
 */
package com.alipay.mediaflow.codecs.transcoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.decoder.MFVideoHWDecoder;
import com.alipay.mediaflow.codecs.encoder.MFVideoHWEncoder;
import com.alipay.mediaflow.codecs.transcoder.renders.GlVideoTranscoderRenderer;
import com.alipay.mediaflow.utils.LogProxy;

import java.nio.ByteBuffer;

public class MFHWVideoTranscoder {

    private static final String TAG = "MFHWVideoTranscoder";

    /**
     * Counters are logged only when divisible by this, so packets 0, 30, 60 and so on are logged.
     */
    private static final int LOG_INTERVAL = 30;

    private MFVideoHWDecoder mDecoder;
    private MFVideoHWEncoder mEncoder;
    private GlVideoTranscoderRenderer mRender;

    /**
     * Encoded packets copied out by readOutputData; used only to throttle its logging.
     */
    private long mOutPktCount = 0;
    /**
     * Packets handed to the decoder. The count is taken before the queue call, so failed attempts
     * count too.
     */
    private long mInputPktCount = 0;

    public MFHWVideoTranscoder() {
        LogProxy.d(TAG, "Constructed, this=" + this.hashCode());
    }

    public int configure(int encodeWidth, int encodeHeight, int encodeBitrate,
                         int encodeFrameRate, int encodeIFrameInterval, int encodeColorFormat,
                         String decodeMimeType, byte[] decodeCSD, int decodeWidth, int decodeHeight,
                         int decodeColorFormat, float decodeRotation, int decodeRecoveryFrameCount) {
        // decodeCSD.length is read here, outside the try block, so a null CSD throws to the caller
        // instead of producing -1.
        LogProxy.d(TAG, String.format("configure, encodePrams={%d, %d, %d, %d, %d, %d}, decodeParams={%s, %d, %d, %d, %d, %f, %d}",
                encodeWidth, encodeHeight, encodeBitrate, encodeFrameRate, encodeIFrameInterval, encodeColorFormat,
                decodeMimeType, decodeCSD.length, decodeWidth, decodeHeight, decodeColorFormat, decodeRotation, decodeRecoveryFrameCount));
        int ret = -1;

        try {
            if (mEncoder == null) {
                mEncoder = new MFVideoHWEncoder();
            }

            // The encoder is configured first because its input surface becomes the renderer's
            // output target; the output MIME type is fixed to AVC.
            ret = mEncoder.configureEncode(MediaFormat.MIMETYPE_VIDEO_AVC, encodeWidth, encodeHeight, encodeBitrate, encodeFrameRate, encodeIFrameInterval, encodeColorFormat, null);

            if (ret != 0) {
                LogProxy.e(TAG, "configure, error in configure encoder, ret=" + ret);
                return ret;
            }

            Surface surface = mEncoder.createInputSurface();

            LogProxy.d(TAG, "configure, surface=" + surface);

            if (mRender == null) {
                mRender = new GlVideoTranscoderRenderer(null);
            }

            // The renderer draws into the encoder surface and creates its own input surface, which
            // the decoder is pointed at before configureDecode, since a MediaCodec output surface
            // is fixed at configure time.
            mRender.setOutputSurfaceAndCreateInputSurface(surface);

            if (mDecoder == null) {
                mDecoder = new MFVideoHWDecoder();
            }

            mDecoder.setSurface(mRender.getInputSurface());

            ret = mDecoder.configureDecode(decodeMimeType, decodeCSD, decodeWidth,
                    decodeHeight, decodeColorFormat, decodeRotation, 0);

            if (ret != 0) {
                LogProxy.e(TAG, "configure, error in configureDecode, ret=" + ret);
                return ret;
            }

            // The renderer is initialised last because it needs the media formats of both
            // configured codecs.
            mRender.init(mDecoder.getMediaFormat(), mEncoder.getMediaFormat());

        } catch (Throwable e) {
            LogProxy.e(TAG, e);
            ret = -1;
        }

        return ret;
    }

    public int start() {
        LogProxy.e(TAG, "start()");
        // The decoder starts before the encoder. ret is overwritten, so with both present the
        // result reflects only the encoder, and an exception leaves whatever value was last set.
        int ret = 0;

        try {
            if (mDecoder != null) {
                ret = mDecoder.start();
            }

            LogProxy.e(TAG, "start decoder done, ret=" + ret);

            if (mEncoder != null) {
                ret = mEncoder.start();
            }

            LogProxy.e(TAG, "start encoder done, ret=" + ret);
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }

        return ret;
    }

    public int stop() {
        LogProxy.e(TAG, "stop()");

        // As in start, the encoder's result replaces the decoder's.
        int ret = 0;

        try {
            if (mDecoder != null) {
                ret = mDecoder.stop();
            }

            if (mEncoder != null) {
                ret = mEncoder.stop();
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }

        return ret;
    }

    public int release() {
        LogProxy.e(TAG, "release()");

        int ret = 0;

        try {
            if (mDecoder != null) {
                ret = mDecoder.release();
                // Fields are nulled so that configure constructs fresh components after a release.
                mDecoder = null;
            }


            if (mEncoder != null) {
                ret = mEncoder.release();
                mEncoder = null;
            }

            if (mRender != null) {
                mRender.release();
                mRender = null;
            }
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }

        return ret;
    }

    public int dequeueInputBuffer(int timeoutUs) {
        // Stays -1 when the decoder is missing or not running, or when the call throws; otherwise
        // the decoder's result is returned as is.
        int ret = -1;

        if (mDecoder != null && mDecoder.isRunning()) {
            try {
                ret = mDecoder.dequeueInputBuffer(timeoutUs);
                LogProxy.d(TAG, "dequeueInputBuffer, ret=" + ret);
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
        }

        return ret;
    }

    public int queueInputBuffer(int index, byte[] buffer, int size, long pts, int flags) {
        if (mDecoder != null && mDecoder.isRunning()) {

            // Logging happens before the increment, so the first packet (count 0) is logged,
            // followed by every 30th.
            if (mInputPktCount % LOG_INTERVAL == 0) {
                LogProxy.d(TAG, "queueInputBuffer, index=" + index + ", data.length=" + buffer.length + ", size=" + size + ", pts=" + pts + ", flags=" + flags + ", mInputPktCount=" + mInputPktCount);
            }

            try {
                mInputPktCount++;
                return mDecoder.queueInputBuffer(index, buffer, size, pts, flags);
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
                return -1;
            }
        }

        return -1;
    }

    public int dequeueOutputBufferAndRelease(int timeoutUs) {
        if (mDecoder != null && mDecoder.isRunning()) {
            try {
                BufferWrapper wrapper = mDecoder.dequeueOutputBuffer(timeoutUs);
                if (wrapper.index < 0) {
                    LogProxy.e(TAG, "dequeueOutputBufferAndRelease error, index=" + wrapper.index);
                    return -1;
                } else {
                    LogProxy.w(TAG, "dequeueOutputBufferAndRelease, wrapper=" + wrapper);
                    // The buffer is rendered to the renderer's surface only when it holds data
                    // (size > 0). The renderer then draws with pts multiplied by 1000, e.g. 40000
                    // becomes 40000000.
                    mDecoder.renderAndReleaseBuffer(wrapper.index, wrapper.size > 0);
                    mRender.renderFrame(wrapper.pts * 1000);
                }
            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
            // Reached both on success and after a caught exception, so 0 alone does not show that
            // a frame was drawn.
            return 0;
        }

        return -1;
    }

    public BufferWrapper readOutputData(int timeoutUs) {
        // Returned untouched when the encoder is missing or not running, when the call throws, or
        // for a negative index other than the three handled codes, so index has to be checked
        // before data is used.
        BufferWrapper wrapper = new BufferWrapper();

        if (mEncoder != null && mEncoder.isRunning()) {
            try {
                LogProxy.d(TAG, "readOutputData called, timeout=" + timeoutUs);

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int index = mEncoder.dequeueOutputBuffer(info, timeoutUs);

                // Status codes are passed through in index, with no payload attached.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    wrapper.index = index;
                    return wrapper;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    wrapper.index = index;
                    LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_FORMAT_CHANGED");
                    return wrapper;
                } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    wrapper.index = index;
                    LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_BUFFERS_CHANGED");
                    return wrapper;
                } else if (index >= 0) {
                    ByteBuffer buffer = mEncoder.getOutputBuffer(index);
                    mEncoder.getOutputFormat(index);

                    wrapper.index = index;
                    wrapper.pts = info.presentationTimeUs;
                    wrapper.flags = info.flags;
                    wrapper.size = info.size;
                    wrapper.offset = info.offset;

                    // The payload is copied into a new array of info.size bytes so the codec
                    // buffer can be released at once; a zero-size buffer yields an empty array.
                    wrapper.data = new byte[info.size];
                    buffer.get(wrapper.data, 0, info.size);

                    if (mOutPktCount % LOG_INTERVAL == 0) {
                        LogProxy.d(TAG, "readOutputData, pts=" + info.presentationTimeUs + ", wrapper=" + wrapper + ", mOutPktCount=" + mOutPktCount);
                    }
                    mOutPktCount++;

                    // The buffer is released after the copy so the encoder can reuse the slot;
                    // holding every buffer would stop further output.
                    mEncoder.releaseOutputBuffer(wrapper.index);
                    return wrapper;
                }

            } catch (Throwable e) {
                LogProxy.e(TAG, e);
            }
        }

        return wrapper;
    }
}
