// Stand-in for com.alipay.mediaflow.codecs.encoder.MediaFormatUtils (MediaFlow encoder tuning): sets the bitrate
// mode, constant for live upload and variable for local recording.
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public class MediaFormatUtils {
    public static void setMediaFormat(String mime, MediaFormat format, boolean isLive, EncoderUtils.EncoderParams params) {
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, isLive
                ? MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR
                : MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
    }
}
