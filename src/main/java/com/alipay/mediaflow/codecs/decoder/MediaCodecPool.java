/*
 * Keeps at most one idle MediaCodecCacheObject per MFCodecReuseHash in a static map so a decoder
 * codec can be passed to the next decoder instead of being created anew. acquire takes the cached
 * object out of the map or creates a new codec. recycle and release put the caller's object back
 * only when the slot is empty and the object has no error, soft-stopping it; otherwise they stop
 * or release the codec for real. releaseAll tears down whatever is still cached, and every method
 * synchronizes on the class, so map access is serialized.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.media.MediaCodec;

import com.alipay.mediaflow.utils.LogProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 *  MediaCodec池，可实现codec复用.
 *
 *  NOTE: <i>被复用的codec不在configure前释放。先都放缓存，用完后，再真正的release掉。</i>
 */
final class MediaCodecPool {

    /**
     * acquire checks only for BY_NAME; any other value creates the decoder by MIME type.
     */
    static final class CodecMode {
        public final static int BY_TYPE = 0x01;
        public final static int BY_NAME = 0x02;

        private final static int[] VALUES = {BY_TYPE, BY_NAME};

        protected CodecMode() {
        }
    }

    // NOTE: This is thread safe.
    private static Map<MFCodecReuseHash, MediaCodecCacheObject> cache = new HashMap<MFCodecReuseHash, MediaCodecCacheObject>();

    /**
     * Removing a hit from the map gives the caller sole use of it, so a second acquire with the
     * same key before the first is returned creates a new codec. Creation failures other than
     * IOException propagate unchanged.
     */
    synchronized static MediaCodecCacheObject acquire(int codecMode, String codecMimeStr, MFCodecReuseHash codecReuseHash) {
        try {
            MediaCodecCacheObject cacheObject = null;
            boolean fromCache = false;
            cacheObject = cache.get(codecReuseHash);
            if (cacheObject != null) {
                cache.remove(codecReuseHash);
                fromCache = true;
            } else {
                MediaCodec codec = null;
                if (codecMode == CodecMode.BY_NAME) {
                    // In this mode codecMimeStr holds a codec component name, not a MIME type.
                    codec = MediaCodec.createByCodecName(codecMimeStr);
                } else {
                    codec = MediaCodec.createDecoderByType(codecMimeStr);
                }

                cacheObject = new MediaCodecCacheObject(codec);
                fromCache = false;
            }

            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "getMediaCodec, fromCache=" + fromCache + " cacheObject=" + cacheObject + ", codecReuseHash=" + codecReuseHash);

            return cacheObject;
        } catch (IOException e) {
            // 不声明受检异常，原样抛给调用方
            throw sneakyThrow(e);
        }
    }

    /**
     * Either null argument returns 0 without touching the codec. Example: with an empty slot, an
     * error-free object is cached and flushed through stop(), while an errored one is neither
     * cached nor stopped; if any object already fills the slot, the passed one gets a real
     * MediaCodec.stop.
     */
    synchronized static int recycle(MFCodecReuseHash codecReuseHash, MediaCodecCacheObject toCacheObject) {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "stopMediaCodec, cacheObject=" + toCacheObject + ", codecReuseHash=" + codecReuseHash);
        if (toCacheObject == null) {
            return 0;
        }

        if (codecReuseHash == null) {
            return 0;
        }

        MediaCodecCacheObject cachedObject = cache.get(codecReuseHash);
        if (cachedObject == null) {
            // 缓存里没有,先放到缓存里
            // NOTE: 如果出现异常，就不用再放到缓存里了。
            boolean hasError = toCacheObject.hasError();
            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "stopMediaCodec, mCodecPoolCache.put, toCacheObject=" + toCacheObject + ", hasError=" + hasError);
            if (!hasError) {
                cache.put(codecReuseHash, toCacheObject);
                toCacheObject.stop();
            }

            return 0;
        } else {
            // 存在缓存，真正stop
            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "stopMediaCodec, toCacheObject.realStop(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
            return toCacheObject.realStop();
        }
    }

    /**
     * Outcomes by slot: empty and errored gives a real release; empty and still bound to decoder
     * gives caching plus soft release; empty but bound elsewhere leaves it alone; holding this
     * same object still bound to decoder gives a soft release; holding another object gives a real
     * release of the passed one.
     */
    synchronized static int release(MFCodecReuseHash codecReuseHash, MediaCodecCacheObject toCacheObject, MFVideoHWReuseDecoder decoder) {
        LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "releaseMediaCodec, cacheObject=" + toCacheObject + ", codecReuseHash=" + codecReuseHash);
        if (toCacheObject == null) {
            return 0;
        }

        if (codecReuseHash == null) {
            return 0;
        }

        MediaCodecCacheObject cachedObject = cache.get(codecReuseHash);
        if (cachedObject == null) {
            // 缓存里没有：出错则真正release，否则放回缓存

            // NOTE: 如果出现异常，就不用再放到缓存里了。
            boolean hasError = toCacheObject.hasError();
            boolean bindDecoderNotChanged = toCacheObject.isBoundTo(decoder);
            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "stopMediaCodec, mCodecPoolCache.put, toCacheObject=" + toCacheObject + ", bindDecoderNotChanged=" + bindDecoderNotChanged + ", hasError=" + hasError);
            if (hasError) {
                toCacheObject.realRelease();
            } else if (bindDecoderNotChanged) {
                // 先缓存，仅当绑定的decoder没变的情况下，才重新放到缓存中。
                // 如果变了，说明已经复用了。
                cache.put(codecReuseHash, toCacheObject);
                toCacheObject.release();
            }

            return 0;
        } else if(cachedObject == toCacheObject && cachedObject.isBoundTo(decoder)){
            // 已经缓存了，并且是当前的这个，需要检查绑定没有变化。有变化，说明通过reuse已经绑定给别的了。
            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "releaseMediaCodec, toCacheObject.release(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
            return toCacheObject.release();
        } else if (cachedObject != toCacheObject) {
            // 缓存了，但不是这个释放对象，真正release
            LogProxy.i("[MFBaseHWDec]MFMediaCodecPool", "releaseMediaCodec, toCacheObject.realRelease(), toCacheObject=" + toCacheObject + ", cachedObject=" + cachedObject);
            return toCacheObject.realRelease();
        }
        // Reached when the cached object is this one but is now bound to another decoder; it is
        // left for that decoder.
        return 0;
    }

    public synchronized static void releaseAll() {
        LogProxy.d("[MFBaseHWDec]MFMediaCodecPool", "releaseAll, sHashMap.size=" + cache.size());
        // realStop runs before realRelease for each object, and clearing afterwards makes later
        // acquires create fresh codecs.
        for (MediaCodecCacheObject cacheObject : cache.values()) {
            cacheObject.realStop();
            cacheObject.realRelease();
        }
        cache.clear();
    }

    /**
     * The cast to T is erased, so the checked exception is rethrown as-is without a throws clause;
     * the RuntimeException return type lets callers write throw sneakyThrow(e) so the catch block
     * ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
