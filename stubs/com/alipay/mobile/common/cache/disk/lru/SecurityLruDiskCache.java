// Stand-in for com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache: a small on-disk cache in the app's
// cache dir ("security_lru_cache"), one file per key holding its expiry time and bytes; expired entries read as null.
package com.alipay.mobile.common.cache.disk.lru;

import android.app.ActivityThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SecurityLruDiskCache {
    private static final SecurityLruDiskCache INSTANCE = new SecurityLruDiskCache();
    private File dir;

    private SecurityLruDiskCache() {
    }

    public static SecurityLruDiskCache getInstance() {
        return INSTANCE;
    }

    public synchronized void open() {
        dir = new File(ActivityThread.currentApplication().getCacheDir(), "security_lru_cache");
        dir.mkdirs();
    }

    public synchronized void close() {
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /** maxAge is in seconds from createTime (ms). */
    public synchronized void put(String owner, String group, String key, byte[] data, long createTime, long maxAge,
                                 String contentType) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeLong(createTime + maxAge * 1000);
            out.write(data);
        }
    }

    public synchronized byte[] get(String owner, String key) throws IOException {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (in.readLong() < System.currentTimeMillis()) {
                return null;
            }
            byte[] data = new byte[(int) file.length() - 8];
            in.readFully(data);
            return data;
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }
}
