// Stand-in for com.alipay.mobile.common.logging.util.LogcatUtil (mPaaS logging): dumps this process's logcat
// to a file by running "logcat -d"; where that cannot run (as on the JVM) the file is left as it is.
package com.alipay.mobile.common.logging.util;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class LogcatUtil {
    private LogcatUtil() {
    }

    /** Appends the logcat lines to file, waiting at most timeoutMs. */
    public static void dumpLogcat(File file, int timeoutMs) {
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "threadtime")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(file))
                    .start();
            if (!process.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
        } catch (Exception ignored) {
            // no logcat here
        }
    }
}
