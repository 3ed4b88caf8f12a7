// Stand-in for com.alipay.mediaflow.codecs.decoder.MFVideoHwDecoderFactory: makes the MediaCodec video decoder.
package com.alipay.mediaflow.codecs.decoder;

public class MFVideoHwDecoderFactory {
    private static final MFVideoHwDecoderFactory INSTANCE = new MFVideoHwDecoderFactory();

    public static MFVideoHwDecoderFactory getInstance() {
        return INSTANCE;
    }

    public MFVideoHWDecoder createHWDecoder() {
        return new MFVideoHWDecoder();
    }
}
