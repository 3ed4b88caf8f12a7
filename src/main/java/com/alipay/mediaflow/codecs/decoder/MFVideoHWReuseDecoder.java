/*
 * Hardware decoder that takes its MediaCodec from MediaCodecPool instead of creating one. Each
 * create hook builds an MFCodecReuseHash and acquires a pooled MediaCodecCacheObject, which then
 * handles configure and start in place of the codec itself. stop hands the object back to the pool
 * under the same key, and release passes it to the pool's release together with this decoder.
 * Configure and start failures are marked on the pooled object before the error is handled as in
 * the parent.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.alipay.mediaflow.codecs.MFBaseHWDec;
import com.alipay.mediaflow.utils.LogProxy;

public class MFVideoHWReuseDecoder extends MFVideoHWDecoder {
    private static final String TAG = "[MFBaseHWDec]MFVideoHWReuseDecoder";

    private MediaCodecCacheObject mediaCodecObject;

    /**
     * Set by whichever create hook ran; stop and release use it to return the object to the pool.
     */
    private MFCodecReuseHash codecReuseHash = null;

    public MFVideoHWReuseDecoder() {
        LogProxy.d(TAG, "Constructed, this=" + this.hashCode());
    }

    @Override
    protected void configureMediaCodec(MediaFormat format, Surface videoSurface, MediaCrypto mediaCrypto, int flags) {
        try {
            mediaCodecObject.configure(format, videoSurface, mediaCrypto, flags);
        } catch (Throwable t) {
            if(mediaCodecObject != null) {
                mediaCodecObject.markConfigureError();
            }
            // Rethrown so realConfigureDecode still ends with onInitFailed 16001 and -1.
            throw t;
        }
    }

    @Override
    protected MediaCodec createByCodecName(String name, String mime, int width, int height, int rotation) {
        codecReuseHash = new MFCodecReuseHash(mime, width, height, rotation);
        mediaCodecObject = MediaCodecPool.acquire(MediaCodecPool.CodecMode.BY_NAME, name, codecReuseHash);
        // bindDecoder gives back the MediaCodec that the parent stores as codec.
        return mediaCodecObject.bindDecoder(this);
    }

    @Override
    protected MediaCodec createDecoderByType(String type, int width, int height, int rotation) {
        codecReuseHash = new MFCodecReuseHash(type, width, height, rotation);
        mediaCodecObject = MediaCodecPool.acquire(MediaCodecPool.CodecMode.BY_TYPE, type, codecReuseHash);
        return mediaCodecObject.bindDecoder(this);
    }

    @Override
    public int start() {
        // Needs a created and configured codec; Stopped passes this check, so a stopped decoder
        // can be started again.
        if(mediaCodecObject == null || codec == null || codecState == MFBaseHWDec.CodecState.Uninitialized || codecState == MFBaseHWDec.CodecState.Released) {
            LogProxy.e(TAG, "start, codec is null or not Configured! start failed!");
            return -1;
        }
        try
        {
            mediaCodecObject.start();
        }
        catch(Exception e)
        {
            LogProxy.e(TAG, "codec start exception:" + e);
            mediaCodecObject.markStartError();
            if(statusListener != null) {
                statusListener.onRuntimeFailed(17004, "codec.start failed, e=" + e.getClass().getName());
            }
            return -1;
        }
        codecState = MFBaseHWDec.CodecState.Started;
        return 0;
    }

    @Override
    public int stop() {
        LogProxy.e(TAG, "stop()");
        if((mediaCodecObject == null && codec == null) || codecState != MFBaseHWDec.CodecState.Started) {
            LogProxy.e(TAG, "stop, codec is null or not Started! stop failed!");
            return -1;
        }
        // State changes and surfaceLockNotify runs before the pool takes the object; the codec is
        // not stopped here.
        codecState = MFBaseHWDec.CodecState.Stopped;
        surfaceLockNotify();
        MediaCodecPool.recycle(codecReuseHash, mediaCodecObject);
        return 0;
    }

    @Override
    public int release() {
        LogProxy.e(TAG, "release()");
        // Runs with no state check, so it also applies to a decoder that was never configured or
        // is already stopped.
        codecState = MFBaseHWDec.CodecState.Released;
        surfaceLockNotify();
        MediaCodecPool.release(codecReuseHash, mediaCodecObject, this);
        return 0;
    }
}
