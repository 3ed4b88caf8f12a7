/*
 * Closes an output stream, doing nothing on null and logging any IOException instead of throwing
 * it.
 */
package com.drabelio.zeta.android;

import java.io.IOException;
import java.io.OutputStream;

public class IoUtils {

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger2.logError(e.toString());
            }
        }
    }
}
