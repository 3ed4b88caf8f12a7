// Stand-in for com.alibaba.ariver.commonability.map.app.core.BinaryCache (mini-program embedded map): a memory
// cache of downloaded tile bytes by URL (4 MB, least recently used out first).
package com.alibaba.ariver.commonability.map.app.core;

import android.util.LruCache;

public enum BinaryCache {
    INSTANCE;

    private final LruCache<String, byte[]> mWebCache = new LruCache<String, byte[]>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    public byte[] getCacheOfWeb(String url) {
        return url == null ? null : mWebCache.get(url);
    }

    public void putCacheOfWeb(String url, byte[] data) {
        if (url != null && data != null) {
            mWebCache.put(url, data);
        }
    }
}
