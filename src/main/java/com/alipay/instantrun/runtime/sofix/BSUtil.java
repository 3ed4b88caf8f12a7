/*
 * Provides stream helpers: one fills an exact byte range, and one drains a whole stream into a
 * byte array. Neither helper closes the stream.
 */
package com.alipay.instantrun.runtime.sofix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bytes/Stream Utils
 */
public class BSUtil {
    public static final int HEADER_SIZE = 32;

    // stream read buffer size
    public static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Keeps reading until exactly len bytes are stored from buffer[off] onward, because a single
     * read may return fewer. It returns false if the stream ends first, leaving the bytes read so
     * far in buffer. A len of 0 returns true without reading.
     */
    public static final boolean readFromStream (InputStream stream, byte[] buffer, int off, int len) throws IOException {
        int tries = 0;
        while (tries < len) {
            final int size = stream.read(buffer, off + tries, len - tries);
            if (size < 0) {
                return false;
            }
            tries += size;
        }
        return true;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. An empty stream yields a zero-length array.
     */
    public static byte[] inputStreamToByte (InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];

        int count;
        while ((count = input.read(buffer, 0, BUFFER_SIZE)) != -1) {
            output.write(buffer, 0, count);
        }

        return output.toByteArray();
    }
}
