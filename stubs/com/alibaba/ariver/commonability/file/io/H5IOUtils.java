// Stand-in for com.alibaba.ariver.commonability.file.io.H5IOUtils (mini-program file ability): reads a whole file
// (null when it cannot be read); copy buffers and quiet closing.
package com.alibaba.ariver.commonability.file.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class H5IOUtils {
    private H5IOUtils() {
    }

    public static byte[] fileToByte(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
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
