/*
 * Hardware video encoder fed through a MediaCodec input surface. realConfigureEncode creates the
 * codec, by the component name from EncoderUtils.findEncoder when one is found and otherwise by
 * MIME type. It then configures it, retrying without advanced format keys, and may create the
 * input surface at once; createInputSurface hands that surface out or makes one later. After
 * start, readOutputData is polled to copy each encoded packet into a BufferWrapper, convert its
 * timestamp and record encode timing, using the codec, codecState and statusListener fields from
 * MFBaseHWDec.
 */
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mediaflow.codecs.BufferWrapper;
import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.codecs.transcoder.renders.VideoRenderOutputSurface;
import com.alipay.mediaflow.utils.ConfigUtils;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;

import java.nio.ByteBuffer;

/**
 * 基于MediaCodec输入Surface的硬件视频编码器。
 */
public class MFTextureHWEncoder extends MFBaseHWDec {
    private static final String TAG = "[MFBaseHWDec]MFTextureHWEncoder";

    /**
     * Detailed packet logs are written when mOutPktCount is a multiple of this, that is for the
     * 1st, 11th, 21st packet and so on.
     */
    private static final int LOG_INTERVAL = 10;
    /**
     * Filled during realConfigureEncode when the config flag allows it; createInputSurface returns
     * it once set.
     */
    private Surface mEncodeSurface;
    private VideoRenderOutputSurface outputSurface;

    private int mOutPktCount = 0;

    /**
     * Chooses how readOutputData scales presentationTimeUs: NanoSecond, the default, divides it by
     * 1000, and MicroSecond passes it unchanged.
     */
    public enum PtsTimeUnit {
        NanoSecond,
        MicroSecond,
    }

    private PtsTimeUnit mPtsTimeUnit = PtsTimeUnit.NanoSecond;

    public void setPtsTimeUnit(PtsTimeUnit unit) {
        mPtsTimeUnit = unit;
    }

    public enum EncodeMode {
        /**
         * 上传使用
         */
        Live,

        /**
         * 本地录制使用
         */
        LocalRecord,
    }

    /**
     * Live makes MediaFormatUtils.setMediaFormat receive true for its live argument; the
     * no-argument constructor keeps LocalRecord.
     */
    private EncodeMode mMode = EncodeMode.LocalRecord;

    public MFTextureHWEncoder(EncodeMode mode) {
        mMode = mode;
        LogProxy.d(TAG, "Constructed, this=" + this.hashCode() + ", mMode=" + mMode);
    }

    public MFTextureHWEncoder() {
        LogProxy.d(TAG, "Constructed, this=" + this.hashCode() + ", mMode=" + mMode);
    }

    /**
     * Returns 0 on success and -1 on failure. A creation failure reports 17002 to statusListener,
     * and a configure failure that survives the retry reports 17001; an invalid colorFormat or an
     * unexpected Throwable from configure returns -1 with no listener call.
     */
    @Override
    public int realConfigureEncode(String mime, int width, int height, int fps, int bps, int colorFormat, int iFrameInterval, Object buffer) {
        LogProxy.e(TAG, "realConfigureEncode, mime=" + mime
                + ", width=" + width + ", height=" + height
                + ", fps=" + fps + ", bps=" + bps
                + ", colorFormat=" + colorFormat + ", iFrameInterval=" + iFrameInterval);

        EncoderUtils.EncoderParams params = EncoderUtils.findEncoder(mime);

        // create codec
        if (null != params && !TextUtils.isEmpty(params.name)) {
            try {
                // If creation by name fails, the method returns -1 rather than trying
                // createEncoderByType.
                codec = MediaCodec.createByCodecName(params.name);
            } catch (Exception e) {
                LogProxy.e(TAG, "MediaCodec.createByCodecName failed, e=" + e);
                codec = null;
                if (statusListener != null) {
                    statusListener.onInitFailed(17002, "Encoder Create Failed");
                }
                return -1;
            }
        } else {
            try {
                codec = MediaCodec.createEncoderByType(mime);
            } catch (Exception e) {
                LogProxy.e(TAG, "MediaCodec.createEncoderByType failed, e=" + e);
                codec = null;
                if (statusListener != null) {
                    statusListener.onInitFailed(17002, "Encoder Create Failed");
                }
                return -1;
            }
        }
        codecState = CodecState.Uninitialized;

        LogProxy.d(TAG, "realConfigureEncode, call createCodec done, codecState=" + codecState);

        // call MediaCodec.configure
        boolean useAdvancedProps = true;
        // At most two passes: the first applies the advanced keys, and if configure throws
        // IllegalArgumentException, IllegalStateException or CryptoException the loop runs once
        // more without them; a second failure of those kinds ends with -1.
        while (true) {
            LogProxy.d(TAG, "realConfigureEncode, call configure, useAdvancedProps=" + useAdvancedProps);
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);

            // The mapping does not depend on the loop, so an invalid value fails on the first
            // pass.
            int colorFormatValue = getColorFormat(colorFormat);
            if (colorFormatValue < 0) {
                LogProxy.e(TAG, "configure, invalid colorFormat");
                return -1;
            }
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormatValue);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            if (useAdvancedProps) {
                MediaFormatUtils.setMediaFormat(mime, format, (mMode == EncodeMode.Live), params);
            }

            LogProxy.d(TAG, "realConfigureEncode, format=" + format);
            try {
                // No output surface and the encode flag, because this codec produces compressed
                // packets instead of rendering.
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                break;
            } catch (IllegalArgumentException e) {
                LogProxy.e(TAG, e);

                LogProxy.e(TAG, "MediaCodec.configure failed, IllegalArgumentException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 1");
                    }
                    return -1;
                }
            } catch (IllegalStateException e) {
                LogProxy.e(TAG, e);

                LogProxy.e(TAG, "MediaCodec.configure failed, IllegalStateException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 2");
                    }
                    return -1;
                }
            } catch (MediaCodec.CryptoException e) {
                LogProxy.e(TAG, e);

                LogProxy.e(TAG, "MediaCodec.configure failed, CryptoException");
                if (!useAdvancedProps) {
                    if (statusListener != null) {
                        statusListener.onInitFailed(17001, "Encoder Create Failed 3");
                    }
                    return -1;
                }
            } catch (Throwable t) {
                LogProxy.e(TAG, t);
                return -1;
            }

            // 配置失败后，不带高级参数重新配置一次。
            useAdvancedProps = false;
            continue;
        }

        codecState = CodecState.Configured;

        // MediaCodec allows createInputSurface only after configure and before start, so it is
        // tried here when the flag, default true, is set; a failure is only logged and leaves
        // mEncodeSurface null.
        final boolean canCreateInputSurfaceWhenCityEntry = ConfigUtils.getBooleanValue("mf_texture_encoder_create_inputsurface_when_configure", true);
        LogProxy.d(TAG, "realConfigureEncode, call configure done, codecState=" + codecState + ", needCreateInputSurface=" + canCreateInputSurfaceWhenCityEntry);

        if (canCreateInputSurfaceWhenCityEntry) {
            try {
                mEncodeSurface = codec.createInputSurface();
            } catch (Throwable e) {
                LogProxy.e(TAG, "realConfigureEncode, call createInputSurface Exception!!!");
                LogProxy.e(TAG, e);
            }
        }
        LogProxy.d(TAG, "realConfigureEncode, call createInputSurface done, mEncodeSurface=" + mEncodeSurface);

        if (statusListener != null) {
            // Only reached after a successful configure.
            statusListener.onCodecConfigure(mime);
        }

        LogProxy.d(TAG, "realConfigureEncode done, codecState=" + codecState);
        return 0;
    }

    /**
     * Returns the surface made at configure time if there is one; otherwise it creates one only
     * while codecState is Configured. That new surface is not stored in mEncodeSurface, so a
     * further call creates another; null comes back on failure or in any other state.
     */
    public synchronized Surface createInputSurface() {
        LogProxy.d(TAG,"createInputSurface called, mEncodeSurface="+mEncodeSurface);
        if (mEncodeSurface != null) {
            return mEncodeSurface;
        }

        Surface ret = null;
        if (codecState == CodecState.Configured && codec != null) {
            LogProxy.d(TAG,"createInputSurface called, call codec.createInputSurface");
            try {
                ret= codec.createInputSurface();
            } catch (Throwable t) {
                LogProxy.e(TAG,"createInputSurface", t);
            }
            LogProxy.d(TAG,"createInputSurface called, call codec.createInputSurface finished");
            return ret;
        }
        LogProxy.e(TAG,"createInputSurface called, internal error, return null! codecState="+codecState+", codec="+codec);
        return ret;
    }

    public void updateBitrate(int bitrate) {
        LogProxy.d(TAG, "updateBitrate, bps=" + bitrate);
    }

    /**
     * Synchronized like createInputSurface, so creating a surface there cannot interleave with
     * start.
     */
    @Override
    public synchronized int start() {
        return super.start();
    }

    /**
     * Returns null when there is no codec or it is not running. Otherwise the wrapper's index
     * holds either a negative MediaCodec INFO_ code with no data, or a dequeued buffer index with
     * the copied packet, and the codec buffer is released before returning.
     */
    public BufferWrapper readOutputData(int waitTime_us) {
        BufferWrapper bufferOut = null;
        if (codec == null || !isRunning()) {
            return bufferOut;
        }
        int index = -1;
        try {
            bufferOut = new BufferWrapper();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            index = codec.dequeueOutputBuffer(bufferInfo, waitTime_us);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                bufferOut.index = index;
                return bufferOut;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                bufferOut.index = index;
                LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_FORMAT_CHANGED");
                return bufferOut;
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                bufferOut.index = index;
                LogProxy.e(TAG, "readOutputData called, INFO_OUTPUT_BUFFERS_CHANGED");
                return bufferOut;
            } else if (index >= 0) {
                // getOutputBuffer returns a buffer whose position and limit frame the valid data,
                // so the get below reads from the start of the packet.
                ByteBuffer pkt = codec.getOutputBuffer(index);
                @SuppressWarnings("unused")
                MediaFormat outFormat = codec.getOutputFormat(index);

                // 赋值
                bufferOut.index = index;

                // Example: presentationTimeUs 66733 gives pts 66 in NanoSecond mode and 66733 in
                // MicroSecond mode.
                if (mPtsTimeUnit == PtsTimeUnit.NanoSecond) {
                    bufferOut.pts = bufferInfo.presentationTimeUs / 1000;
                } else if (mPtsTimeUnit == PtsTimeUnit.MicroSecond) {
                    bufferOut.pts = bufferInfo.presentationTimeUs;
                }

                bufferOut.flags = bufferInfo.flags;
                bufferOut.size = bufferInfo.size;
                bufferOut.offset = bufferInfo.offset;

                // Copying lets the codec buffer be released right away; the copy holds
                // bufferInfo.size bytes.
                bufferOut.data = new byte[bufferInfo.size];
                pkt.get(bufferOut.data, 0, bufferInfo.size);

                LogProxy.d(TAG, "readOutputData called, timeout=" + waitTime_us + " java  pts = " + bufferOut.pts);

                if (mOutPktCount % LOG_INTERVAL == 0) {
                    LogProxy.d(TAG, "readOutputData, wrapper=" + bufferOut
                            + ", mOutPktCount=" + mOutPktCount + ", pts=" + bufferOut.pts);
                }
                mOutPktCount++;

                // A CameraParamStatistics record is found only when its id equals the converted
                // pts; encodeTiming is the wall-clock time taken here minus encodeStartTime.
                long encoderEndTime = System.currentTimeMillis();
                CameraParams cameraParams = CameraParamStatistics.findById(bufferOut.pts);
                if (cameraParams != null) {
                    cameraParams.encodeEndTime = encoderEndTime;
                    cameraParams.encodeTiming = cameraParams.encodeEndTime - cameraParams.encodeStartTime;
                    cameraParams.hasEncoded = true;
                } else {
                    LogProxy.d(TAG, "cameraParams  = null  get  camera_frame_encoder_end_time ");
                }

                // Passed false because encoder output is not rendered to a surface.
                codec.releaseOutputBuffer(bufferOut.index, false);
            }

        } catch (Throwable e) {
            // Any failure reports 17004 with the exception class name and returns the wrapper as
            // filled so far, with its index possibly set.
            if (statusListener != null) {
                statusListener.onRuntimeFailed(17004,
                        "Encoder readOutputData  Failed" + e.getClass().getName());
            }
            LogProxy.e(TAG, "Exception in readOutputData", e);
            LogProxy.e(TAG, e);
            // A dequeued buffer is handed back here so the codec does not lose it; negative
            // indexes hold no buffer.
            if (index >= 0) {
                try {
                    codec.releaseOutputBuffer(index, false);
                } catch (Throwable t) {
                    LogProxy.e(TAG, t);
                }
            }
            return bufferOut;
        }

        return bufferOut;
    }

    /**
     * Maps the caller's code to a MediaCodec color format: 0 to planar YUV420, 1 and 2 to
     * semi-planar YUV420, 3 to surface input, and anything else to -1, which realConfigureEncode
     * treats as invalid.
     */
    private int getColorFormat(int colorFormat) {
        switch (colorFormat) {
            case 0:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
            case 1:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            case 2:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
            case 3:
                return MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
            default:
                return -1;
        }
    }
}
