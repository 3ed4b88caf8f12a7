/*
 * Small InputStream helpers: a null-safe quiet close, and two readers that drain a stream to its
 * end without closing it.
 */
package com.drabelio.zeta.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static void closeQuietly(InputStream source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException ignore) {
                // Ignore close exception.
            }
        }
    }

    public static String readToString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (true) {
            int read = input.read();
            if (read == -1) {
                break;
            }
            output.write(read);
        }
        // Decoded with the platform default charset; reading one byte per call is slow on
        // unbuffered streams.
        return output.toString();
    }

    public static final byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        byte[] bytes = null;

        try {
            // Reads at most 100 bytes per call into the 1024-byte buffer; the loop ends at end of
            // stream.
            while ((len = input.read(buffer, 0, 100)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            bytes = outputStream.toByteArray();
            outputStream.close();
        } catch (OutOfMemoryError ex) {
            Logger2.debug(ex.toString());
        }

        return bytes;
    }
}
