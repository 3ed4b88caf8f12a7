// Stand-in for com.drabelio.zeta.android.LogCollector (Zeta verification SDK): the client log that goes
// with a face result (the track-event log file) and its gzip packing.
package com.drabelio.zeta.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class LogCollector {
    private LogCollector() {
    }

    public static String getLogFile() {
        return LogPaths.getLogDir();
    }

    public static byte[] compress(String log) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(log.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger2.logThrowable(e);
        }
        return out.toByteArray();
    }
}
