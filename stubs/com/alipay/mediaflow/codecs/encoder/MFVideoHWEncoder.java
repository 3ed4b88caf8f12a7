// Stand-in for com.alipay.mediaflow.codecs.encoder.MFVideoHWEncoder (MediaFlow surface-input video encoder): hands
// on to MediaCodec.
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.LogProxy;

import java.nio.ByteBuffer;

public class MFVideoHWEncoder extends MFBaseHWDec {
    private static final String TAG = "MFVideoHWEncoder";

    private MediaFormat mediaFormat;

    @Override
    public int realConfigureEncode(String mime, int w, int h, int fps, int bps, int colorFormat, int iFrameInterval, Object extra) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, w, h);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            codec = MediaCodec.createEncoderByType(mime);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaFormat = format;
            codecState = CodecState.Configured;
            return 0;
        } catch (Throwable t) {
            LogProxy.e(TAG, t);
            if (codec != null) {
                codec.release();
                codec = null;
            }
            if (statusListener != null) {
                statusListener.onInitFailed(17002, "Encoder Create Failed");
            }
            return -1;
        }
    }

    public Surface createInputSurface() {
        return codec == null ? null : codec.createInputSurface();
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, int timeoutUs) {
        return codec.dequeueOutputBuffer(info, timeoutUs);
    }

    public ByteBuffer getOutputBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    public MediaFormat getOutputFormat(int index) {
        return codec.getOutputFormat(index);
    }

    public void releaseOutputBuffer(int index) {
        codec.releaseOutputBuffer(index, false);
    }
}
