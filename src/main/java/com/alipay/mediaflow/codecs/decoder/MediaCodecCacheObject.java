/*
 * Wraps one MediaCodec decoder with a lifecycle state so a pool can hand the same codec to later
 * decoders without tearing it down. configure either keeps an already configured codec and only
 * swaps its output surface on API 23 and later, or configures it afresh. stop and release only
 * flush and relabel the codec, while realStop and realRelease call MediaCodec.stop and
 * MediaCodec.release. The constant order of CodecState matters, because start, release and
 * hasError compare ordinals.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;

import java.lang.ref.WeakReference;

/**
 * 可重用MediaCodec的缓存对象。
 */
final class MediaCodecCacheObject {

    private MediaCodec mediaCodec = null;

    /**
     * Starts at INIT; the two error states are entered only through markConfigureError and
     * markStartError.
     */
    private CodecState state = CodecState.INIT;

    /**
     * Held weakly so the cached object does not keep a decoder reachable; each bindDecoder call
     * replaces it.
     */
    private WeakReference<MFVideoHWReuseDecoder> bindDecoder = null;

    /**
     * True only after configure took the surface-swap path; read only by toString.
     */
    private boolean reused = false; // 是否是reuse的

    /**
     * Ordinal order is relied on: START and every later constant count as started, and the last
     * two, CONFIG_ERROR and START_ERROR, count as errors.
     */
    enum CodecState {
        INIT,           // codec is just been created, has not been used.
        CONFIGURED,     // 视频配置完成
        START,          // 视频开始工作
        STOP,           // 暂停，内部没有释放Codec的资源，真正停止并释放资源时需要标注
        RELEASE,        // 释放，内部没有释放Codec，真正停止并释放资源时需要标注
        REAL_STOP,      // 真正发生Stop
        REAL_RELEASE,    // 真正发生Release
        CONFIG_ERROR,   // 配置时发生异常。
        START_ERROR     // Start时发生异常
    }

    MediaCodecCacheObject(MediaCodec codec) {
        this.mediaCodec = codec;
    }

    /**
     * Records the new owner, overwriting any earlier binding, and hands back the wrapped codec.
     */
    final MediaCodec bindDecoder(MFVideoHWReuseDecoder decoder) {
        this.bindDecoder = new WeakReference<MFVideoHWReuseDecoder>(decoder);
        return mediaCodec;
    }

    final void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        LogProxy.d("[MFBaseHWDec]MFMediaCodecCacheObject", "configure, codecState="
                + this.state + ", format=" + format + ", surface=" + surface + ", crypto=" + crypto + ", flags=" + flags);

        // reuse 模式下，如果已经配置过了，要尝试复用。
        if ((state.ordinal() > CodecState.INIT.ordinal()) && (Build.VERSION.SDK_INT >= 23)) {
            LogProxy.d("[MFBaseHWDec]MFMediaCodecCacheObject", "configure, already configured, codecState=" + this.state);
            try {
                // Reached for any state after INIT. On success the codec keeps its format and its
                // state, so a codec cached as STOP stays STOP and the following start() skips
                // MediaCodec.start().
                mediaCodec.setOutputSurface(surface);
                reused = true;
                return;
            } catch (Throwable t) {
                LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "setOutputSurface 异常, 不支持夸Activity:", t);
            }

            try {
                // If the surface cannot be swapped, reset puts the codec back to the uninitialized
                // state so the configure below is allowed; a failed reset is only logged, and
                // configure may then throw.
                mediaCodec.reset();
            } catch (Throwable t) {
                LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "mediaCodec.reset() 异常", t);
            }
        }

        LogProxy.d("[MFBaseHWDec]MFMediaCodecCacheObject", "configure, codecState=" + this.state);
        // An exception here propagates with state unchanged; markConfigureError is how that
        // failure gets recorded.
        mediaCodec.configure(format, surface, crypto, flags);
        reused = false;
        state = CodecState.CONFIGURED;
    }

    /**
     * 启动codec；已经启动过或处于错误状态时不再调用MediaCodec.start()。
     */
    final void start() {
        if (state.ordinal() >= CodecState.CONFIG_ERROR.ordinal()) {
            LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "start, codec error, codecState=" + this.state);
            return;
        }

        // Every state from START on, including the soft STOP and RELEASE, skips
        // MediaCodec.start(), since a flushed codec is still executing and resumes once input is
        // queued.
        if (state.ordinal() >= CodecState.START.ordinal()) {
            LogProxy.i("[MFBaseHWDec]MFMediaCodecCacheObject", "start, already started, codecState=" + this.state);
        } else {
            mediaCodec.start();
        }
        state = CodecState.START;
    }

    final int stop() {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecCacheObject", "stop, currentState=" + this.state);
        // State is set before flush, so it reads STOP even if flush throws; the codec keeps its
        // resources for the next user.
        state = CodecState.STOP;
        mediaCodec.flush();
        return 0;
    }

    final int release() {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecCacheObject", "release, currentState=" + this.state);
        if (state == CodecState.START) {
            // stop时已经flush过，这里只在已start且未stop时flush。
            mediaCodec.flush();
        }
        // 未start的codec保持原状态，复用时才会调用MediaCodec.start()。
        if (state.ordinal() > CodecState.CONFIGURED.ordinal()) {
            this.state = CodecState.RELEASE;
        }
        return 0;
    }

    final int realStop() {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecCacheObject", "realStop, currentState=" + this.state);
        // Set first and the stop failure swallowed, so the object ends up marked REAL_STOP however
        // MediaCodec.stop behaves.
        this.state = CodecState.REAL_STOP;
        try {
            mediaCodec.stop();
        } catch (Throwable t) {
            LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "realStop, 发生异常：", t);
        }
        return 0;
    }

    final int realRelease() {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecCacheObject", "realRelease, currentState=" + this.state);
        this.state = CodecState.REAL_RELEASE;
        // Unlike realStop, a failure here is not caught and reaches the caller.
        mediaCodec.release();
        return 0;
    }

    final boolean isBoundTo(MFVideoHWReuseDecoder decoder) {
        // A null argument matches a binding whose decoder has been garbage collected, since get()
        // then returns null.
        return bindDecoder != null && (decoder == bindDecoder.get());
    }

    final void markConfigureError() {
        LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "configureError!!!");
        this.state = CodecState.CONFIG_ERROR;
    }

    final void markStartError() {
        LogProxy.e("[MFBaseHWDec]MFMediaCodecCacheObject", "startError!!!");
        this.state = CodecState.START_ERROR;
    }

    public final boolean hasError() {
        return this.state.ordinal() >= CodecState.CONFIG_ERROR.ordinal();
    }

    @Override
    public final String toString() {
        return "MFMediaCodecCacheObject{" +
                "mediaCodec=" + mediaCodec +
                ", codecState=" + this.state +
                ", bindDecoder=" + bindDecoder +
                ", isReused=" + reused +
                '}';
    }
}
