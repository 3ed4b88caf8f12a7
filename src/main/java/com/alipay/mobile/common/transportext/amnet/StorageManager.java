/*
 * Keeps key/value byte arrays in an in-memory ConcurrentHashMap in front of a pluggable Storage
 * backend. Reads of common and secure entries check the map first and fill it from the backend on
 * a miss. Writes update the map and then pass the value to the backend, or remove it there when
 * the value is null or empty. Big-data entries bypass the map and go straight to the backend.
 * Until register is given a non-null backend, the in-memory DftStorage is used, and every public
 * method catches Throwable so callers get null or a no-op instead of an exception.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StorageManager{
    
    private final static String TAG = "StorageManager";
    /**
     * Replaced only by register; calls made before registration read and write this in-memory
     * default.
     */
    private Storage storage = new DftStorage();
    /**
     * Shared by common and secure entries, so a key cached through one kind of put is returned by
     * either getter; it is not cleared when register swaps the backend.
     */
    private Map<String, byte[]> cache = new ConcurrentHashMap<String, byte[]>();

    /**
     * A null argument is ignored, keeping the current backend.
     */
    public void register(Storage storage) {
        if(null != storage){
            this.storage = storage;
        }
    }

    public byte[] getCommon(String key) {
        try {
            byte[] ret = cache.get(key);
            // An empty cached array counts as a miss, so the backend is consulted again.
            if (ret != null && ret.length > 0) {
                return ret;
            }
            ret = storage.getCommon(key);
            // An empty backend result is reported as null and not cached. A null key makes the map
            // lookup throw, which the catch turns into null.
            if(null != ret && ret.length > 0){
                cache.put(key, ret);
            } else {
                ret = null;
            }
            return ret;
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getCommon ex= " + e.toString());
            return null;
        }
    }

    public byte[] getSecure(String key) {
        try {
            // Same read path as getCommon against the same cache, so the secure backend is only
            // asked when no non-empty value is cached for the key.
            byte[] ret = cache.get(key);
            if (ret != null && ret.length > 0) {
                return ret;
            }
            ret = storage.getSecure(key);
            if(null != ret && ret.length > 0){
                cache.put(key, ret);
            } else {
                ret = null;
            }
            return ret;
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getSecure exception", e);
            return null;
        }
    }

    public void putCommonAsync(String key, byte[] value) {
        try {
            // ConcurrentHashMap rejects null values
            if (null != value) {
                cache.put(key, value);
            } else {
                cache.remove(key);
            }
            // A zero-length value is cached but the backend entry is removed; a later getCommon
            // then treats the cached empty array as a miss, asks the backend and gets null.
            if (null != value && value.length > 0) {
                storage.putCommonAsync(key, value);
            } else {
                storage.removeCommon(key);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "putCommonAsync exception", e);
        }
    }

    public void putSecureAsync(String key, byte[] value) {
        try {
            if (null != value) {
                cache.put(key, value);
            } else {
                cache.remove(key);
            }
            if (null != value && value.length > 0) {
                storage.putSecureAsync(key, value);
            } else {
                // Null or empty secure values are removed through removeCommon; with DftStorage
                // that clears the key from both its common and secure maps.
                storage.removeCommon(key);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "putSecureAsync exception", e);
        }
    }

    public void putCommonTransmit(String key, byte[] value) {
        try {
            if (null != value) {
                cache.put(key, value);
            } else {
                cache.remove(key);
            }
            if (null != value && value.length > 0) {
                storage.putCommonTransmit(key, value);
            } else {
                storage.removeCommon(key);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "putCommonTransmit exception", e);
        }
    }

    public void putSecureTransmit(String key, byte[] value) {
        try {
            if (null != value) {
                cache.put(key, value);
            } else {
                cache.remove(key);
            }
            if (null != value && value.length > 0) {
                storage.putSecureTransmit(key, value);
            } else {
                storage.removeCommon(key);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "putSecureTransmit exception", e);
        }
    }

    /**
     * Only forwards to the backend; the cache holds nothing pending, and DftStorage does nothing
     * here.
     */
    public void putCommit() {
        try {
            storage.putCommit();
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "putCommit exception", e);
        }
    }

    /**
     * Both the cached entry and the backend value for the key are removed.
     */
    public void removeCommon(String key) {
        try {
            // Null or empty keys leave both cache and backend untouched.
            if (null != key && !key.isEmpty()) {
                cache.remove(key);
                storage.removeCommon(key);
            }
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "removeCommon exception", e);
        }
    }
    
    /**
     * Not cached: each call goes to the backend. Empty names, empty results and any exception all
     * yield null, the last without logging.
     */
    public byte[] getBigData(String name, boolean mustSecure){
        try {
            if(TextUtils.isEmpty(name)){
                return null;
            }
            byte[] buf = storage.getBigData(name, mustSecure);
            if(null != buf && buf.length > 0){
                return buf;
            }
        } catch (Throwable e) {
        }
        return null;
    }
    
    public void getBigDataAsync(final String name, final boolean mustSecure, final int flag, final Storage.Result result){
        try {
            if(TextUtils.isEmpty(name)){
                return;
            }
            // Without a result callback there is nowhere to deliver data, so the backend is not
            // called.
            if(null == result){
                return;
            }
            storage.getBigDataAsync(name, mustSecure, flag, result);
        } catch (Throwable e) {
            LogCatUtil.error(TAG, "getBigDataAsync exception", e);
        }
    }
    
    public void putBigDataAsync(String name, byte[] value, boolean secure){
        try {
            if(TextUtils.isEmpty(name)){
                return;
            }
            // An empty or null value deletes the named entry instead of storing it.
            if (null != value && value.length > 0) {
                storage.putBigDataAsync(name, value, secure);
            } else {
                removeBigData(name);
            }
        } catch (Throwable e) {
        }
    }
    
    public void removeBigData(String name){
        try {
            if(TextUtils.isEmpty(name)){
                return;
            }
            storage.removeBigData(name);
        } catch (Throwable e) {
        }
    }

    /**
     * In-memory fallback backend holding common and secure values in two TreeMaps; its big-data
     * methods store nothing and getBigData always returns null.
     */
    private static class DftStorage implements Storage {

        private Map<String, byte[]> commonStore = new TreeMap<String, byte[]>();
        private Map<String, byte[]> secureStore = new TreeMap<String, byte[]>();

        public byte[] getCommon(String key) {
            return commonStore.get(key);
        }

        public byte[] getSecure(String key) {
            return secureStore.get(key);
        }

        public void putCommon(String key, byte[] value) {
            commonStore.put(key, value);
        }

        public void putSecure(String key, byte[] value) {
            secureStore.put(key, value);
        }

        @Override
        public void putCommonAsync(String key, byte[] value) {
            commonStore.put(key, value);
        }

        @Override
        public void putSecureAsync(String key, byte[] value) {
            secureStore.put(key, value);
        }

        @Override
        public void putCommonTransmit(String key, byte[] value) {
            commonStore.put(key, value);
        }

        @Override
        public void putSecureTransmit(String key, byte[] value) {
            secureStore.put(key, value);
        }

        @Override
        public void putCommit() {
        }

        @Override
        public void removeCommon(String key) {
            // Removes the key from both maps, since StorageManager uses this one method to delete
            // common and secure values alike.
            if (null != key) {
                commonStore.remove(key);
                secureStore.remove(key);
            }
        }

        @Override
        public byte[] getBigData(String name, boolean mustSecure) {
            return null;
        }

        @Override
        public void getBigDataAsync(String name, boolean mustSecure, int flag, Result result) {
        }

        @Override
        public void putBigDataAsync(String name, byte[] bytes, boolean secure) {
        }

        @Override
        public void removeBigData(String name) {
        }

    }

}
