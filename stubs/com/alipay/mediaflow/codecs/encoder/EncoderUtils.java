// Stand-in for com.alipay.mediaflow.codecs.encoder.EncoderUtils (MediaFlow encoder lookup): names the first
// MediaCodec encoder the device lists for a MIME type, or null.
package com.alipay.mediaflow.codecs.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class EncoderUtils {
    public static class EncoderParams {
        public String name;
    }

    public static EncoderParams findEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    EncoderParams params = new EncoderParams();
                    params.name = info.getName();
                    return params;
                }
            }
        }
        return null;
    }
}
