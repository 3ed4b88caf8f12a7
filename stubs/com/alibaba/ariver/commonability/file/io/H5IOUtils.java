// Stand-in for com.alibaba.ariver.commonability.file.io.H5IOUtils (mini-program file ability): stream helpers.
package com.alibaba.ariver.commonability.file.io;

import java.io.Closeable;

public final class H5IOUtils {
    private H5IOUtils() {
    }

    /** A fresh buffer of size bytes (no pool here). */
    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
