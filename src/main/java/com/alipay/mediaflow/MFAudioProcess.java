/*
 * Passes PCM byte buffers to a static native resampler, with the input and output rates and
 * channel counts, and gets back retCode and data in AudioBaseResult. The class initializer loads
 * the native libraries before any native call; releaseResample calls the native release.
 */
package com.alipay.mediaflow;

import com.alipay.mediaflow.utils.SysLoadLib;

public class MFAudioProcess {

    static {
        SysLoadLib.loadLibraries();
    }

    public final static AudioBaseResult doResample(byte[] data, final int sampleRate, final int numOfChannels, final int bitDepth, final int outSampleRate, final int outNumOfChannels) {
        return nativePcmResample(data, sampleRate, numOfChannels, bitDepth, outSampleRate, outNumOfChannels);
    }

    public static void releaseResample() {
        nativeReleaseResample();
    }

    private static native AudioBaseResult nativePcmResample(byte[] data, final int sampleRate, final int numOfChannels, final int bitDepth, final int outSampleRate, final int outNumOfChannels);

    private static native void nativeReleaseResample();

    public class AudioBaseResult {
        public int retCode;
        public byte[] data;
    }
}
