/*
 * An abstract base for log sinks. Subclasses implement the five output methods, and the shared v,
 * d, i, w and e methods check LOG_LEVEL before calling them, returning -1 when a message is
 * filtered. The Throwable variants turn the exception into text with getStackTraceString. The
 * level constants use the same numbers as the android.util.Log priorities, 2 to 7.
 */
package com.alipay.instantrun.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 *
 *
 * 定制化logger
 */
public abstract class Logger {

    /** {@hide} */
    public static final int VERBOSE = 2;

    /** {@hide} */
    public static final int DEBUG = 3;

    /** {@hide} */
    public static final int INFO = 4;

    /** {@hide} */
    public static final int WARN = 5;

    /** {@hide} */
    public static final int ERROR = 6;

    /** {@hide} */
    public static final int ASSERT = 7;

    /**
     * The default VERBOSE lets everything through, while ASSERT (7) suppresses all output because
     * even e requires a level of 6 or less. The field is package-private so Log can copy it.
     */
    int LOG_LEVEL = VERBOSE;

    public void setLogLevel(int level) {
        // The range is inclusive, so setLogLevel(8) or setLogLevel(1) throws and leaves the level
        // unchanged.
        if (level < VERBOSE || level > ASSERT) {
            throw new RuntimeException("level should between [2 , 7]");
        }

        LOG_LEVEL = level;
    }

    public int v(String tag, String msg) {
        // A message passes when LOG_LEVEL is at or below its own level. For example, at WARN (5),
        // v, d and i return -1, while w and e are written.
        if (LOG_LEVEL <= VERBOSE) {
            return verbose(tag, msg);
        }

        return -1;
    }

    public int v(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= VERBOSE) {
            // The message and trace are joined by a newline. A null throwable gives an empty
            // trace, so the message just ends with "\n".
            return verbose(tag, msg + "\n" + getStackTraceString(throwable));
        }

        return -1;
    }

    public int v(String tag, Throwable throwable) {
        if (LOG_LEVEL <= VERBOSE) {
            return verbose(tag, getStackTraceString(throwable));
        }

        return -1;
    }

    public int d(String tag, String msg) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, msg);
        }

        return -1;
    }

    public int d(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, msg + "\n" + getStackTraceString(throwable));
        }

        return -1;
    }

    public int d(String tag, Throwable throwable) {
        if (LOG_LEVEL <= DEBUG) {
            return debug(tag, getStackTraceString(throwable));
        }

        return -1;
    }

    public int i(String tag, String msg) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, msg);
        }

        return -1;
    }

    public int i(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, msg + "\n" + getStackTraceString(throwable));
        }

        return -1;
    }

    public int i(String tag, Throwable throwable) {
        if (LOG_LEVEL <= INFO) {
            return info(tag, getStackTraceString(throwable));
        }

        return -1;
    }

    public int w(String tag, String msg) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, msg);
        }

        return -1;
    }

    public int w(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, msg + "\n" + getStackTraceString(throwable));
        }

        return -1;
    }

    public int w(String tag, Throwable throwable) {
        if (LOG_LEVEL <= WARN) {
            return warn(tag, getStackTraceString(throwable));
        }

        return -1;
    }

    public int e(String tag, String msg) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, msg);
        }

        return -1;
    }

    public int e(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, msg + "\n" + getStackTraceString(throwable));
        }

        return -1;
    }

    public int e(String tag, Throwable throwable) {
        if (LOG_LEVEL <= ERROR) {
            return error(tag, getStackTraceString(throwable));
        }

        return -1;
    }

    /***
     * 获取Throwable的堆栈信息
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            // If any exception in the cause chain is an UnknownHostException, the whole trace is
            // dropped and the result is empty text.
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the full trace, including the "Caused by" sections.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public int footprint(String msg) {
        // Footprints are INFO messages under the fixed tag "footprint".
        return i("footprint", msg);
    }

    /**
     * The output methods should return -1 only when they did not write the message, because Log
     * treats -1 as a cue to fall back to the Android logger.
     */
    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

}
