package com.alipay.dexpatch.util;

import android.util.Log;

public class DPLogger {

    /**
     * Default implementation forwarding to android.util.Log. printStackTrace logs at error level
     * with an empty string in place of a null message.
     */
    private static DPLoggerImpl defaultImpl =  new DPLoggerImpl() {

        @Override
        public final void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public final void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public final void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public final void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public final void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public final void printStackTrace(String tag, Throwable tr, String msg) {
            if (msg == null) {
                msg = "";
            }
            Log.e(tag, msg + "  " + Log.getStackTraceString(tr));
        }
    };

    private static DPLoggerImpl impl = defaultImpl;

    /**
     * Passing null turns all logging off, because every forwarder below checks for null. The
     * default cannot be restored through this class after it is replaced.
     */
    public static void setDPLogImpl(DPLoggerImpl impl) {
        DPLogger.impl = impl;
    }

    public static DPLoggerImpl getImpl() {
        return impl;
    }

    public static void v(String tag, String msg) {
        if (null != impl) {
            impl.v(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (null != impl) {
            impl.e(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (null != impl) {
            impl.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (null != impl) {
            impl.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (null != impl) {
            impl.d(tag, msg);
        }
    }

    public static void printStackTrace(String tag, Throwable tr, String msg) {
        if (null != impl) {
            impl.printStackTrace(tag, tr, msg);
        }
    }

    /**
     * Pluggable sink for every DPLogger call; implementations receive the tag and message
     * unchanged.
     */
    public interface DPLoggerImpl {


        /**
         * Send a {@link Log#VERBOSE} log message.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param msg The message you would like logged.
         */
        public void v(String tag, String msg);

        /**
         * Send an {@link Log#ERROR} log message.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param msg The message you would like logged.
         */
        public void e(String tag, String msg);

        /**
         * Send a {@link Log#WARN} log message.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param msg The message you would like logged.
         */
        public void w(String tag, String msg);


        /**
         * Send an {@link Log#INFO} log message.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param msg The message you would like logged.
         */
        public void i(String tag, String msg);

        /**
         * Send a {@link Log#DEBUG} log message.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param msg The message you would like logged.
         */
        public void d(String tag, String msg);

        /**
         * Log a message together with the stack trace of a Throwable.
         * @param tag Used to identify the source of a log message.  It usually identifies
         *        the class or activity where the log call occurs.
         * @param tr An exception to log
         * @param msg The message you would like logged.
         */
        public void printStackTrace(String tag, Throwable tr, String msg);
    }
}
