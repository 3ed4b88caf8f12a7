/*
 * Filters log calls by a minimum level before handing them to abstract per-level print methods
 * that subclasses implement. Each debug, info, warn, error and verbose overload compares the
 * current threshold with its own level constant. When the level passes, it can append a formatted
 * throwable after a newline, and it returns the subclass's print result; otherwise it returns -1.
 * The threshold starts at LEVEL_VERBOSE, so every message prints until setLevel raises it.
 */
package com.drabelio.zeta.android;

public abstract class AbstractLogger {
    /**
     * Levels run from least to most severe, and a message prints only when the threshold is at or
     * below its level; with the threshold at LEVEL_WARN (5), warn and error print but info (4)
     * returns -1.
     */
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_ASSERT = 7;
    /**
     * Current threshold; setLevel keeps it within 2 to 7.
     */
    private int logLevel = LEVEL_VERBOSE;

    public int debug(String tag, String log) {
        if (logLevel <= LEVEL_DEBUG) {
            return printDebug(tag, log);
        }
        return -1;
    }

    public int debug(String tag, String log, Throwable throwable) {
        if (logLevel <= LEVEL_DEBUG) {
            // Message and throwable text are joined with a newline, so the subclass receives a
            // single log body.
            return printDebug(tag, log + "\n" + formatThrowable(throwable));
        }
        return -1;
    }

    public int debug(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_DEBUG) {
            return printDebug(tag, formatThrowable(throwable));
        }
        return -1;
    }

    /**
     * Subclasses choose the throwable's text format; it is called only after the level check
     * passes.
     */
    public abstract String formatThrowable(Throwable throwable);

    public void setLevel(int level) {
        // Out-of-range values throw and leave the threshold unchanged; LEVEL_ASSERT (7) suppresses
        // every method here, since the highest check is against LEVEL_ERROR (6).
        if (level < LEVEL_VERBOSE || level > LEVEL_ASSERT) {
            throw new RuntimeException("The level value should between [2 , 7]");
        }
        this.logLevel = level;
    }

    public abstract int printDebug(String tag, String log);

    public int error(String tag, String log, Throwable throwable) {
        if (logLevel <= LEVEL_ERROR) {
            return printError(tag, log + "\n" + formatThrowable(throwable));
        }
        return -1;
    }

    public int error(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_ERROR) {
            return printError(tag, formatThrowable(throwable));
        }
        return -1;
    }

    public abstract int printError(String tag, String log);

    public int error(String tag, String log) {
        if (logLevel <= LEVEL_ERROR) {
            return printError(tag, log);
        }
        return -1;
    }

    public int info(String tag, String log, Throwable throwable) {
        if (logLevel <= LEVEL_INFO) {
            return printInfo(tag, log + "\n" + formatThrowable(throwable));
        }
        return -1;
    }

    public int info(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_INFO) {
            return printInfo(tag, formatThrowable(throwable));
        }
        return -1;
    }

    public abstract int printInfo(String tag, String log);

    public int info(String tag, String log) {
        if (logLevel <= LEVEL_INFO) {
            return printInfo(tag, log);
        }
        return -1;
    }

    public int warn(String tag, String log, Throwable throwable) {
        if (logLevel <= LEVEL_WARN) {
            return printWarn(tag, log + "\n" + formatThrowable(throwable));
        }
        return -1;
    }

    public int warn(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_WARN) {
            return printWarn(tag, formatThrowable(throwable));
        }
        return -1;
    }

    public abstract int printWarn(String tag, String log);

    public int warn(String tag, String log) {
        if (logLevel <= LEVEL_WARN) {
            return printWarn(tag, log);
        }
        return -1;
    }

    public int verbose(String tag, String log) {
        if (logLevel <= LEVEL_VERBOSE) {
            return printVerbose(tag, log);
        }
        return -1;
    }

    public abstract int printVerbose(String tag, String log);

    public int verbose(String tag, String log, Throwable throwable) {
        if (logLevel <= LEVEL_VERBOSE) {
            return printVerbose(tag, log + "\n" + formatThrowable(throwable));
        }
        return -1;
    }

    public int verbose(String tag, Throwable throwable) {
        if (logLevel <= LEVEL_VERBOSE) {
            return printVerbose(tag, formatThrowable(throwable));
        }
        return -1;
    }
}
