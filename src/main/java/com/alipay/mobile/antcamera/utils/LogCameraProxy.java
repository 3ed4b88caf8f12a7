/*
 * Routes library log calls through a replaceable LogProxyWorker that by default writes to
 * android.util.Log. Each static method wraps the caller's tag with a fixed framework tag, so
 * AntCameraService becomes [[MFCamera],AntCameraService], and writes nothing when the worker is
 * null.
 */
package com.alipay.mobile.antcamera.utils;

import android.util.Log;

/**
 * 
 * @description 日志管理
 */
public class LogCameraProxy {

    /**
     * Passes the android.util.Log return values through, though the static wrappers below discard
     * them.
     */
    private static LogProxyWorker worker = new LogProxyWorker() {
        @Override
        public int debug(String tag, String msg) {
            return Log.d(tag, msg);

        }

        @Override
        public int info(String tag, String msg) {
            return Log.i(tag, msg);
        }

        @Override
        public int warn(String tag, String msg) {
            return Log.w(tag, msg);
        }

        @Override
        public int error(String tag, String msg) {
            return Log.e(tag, msg);
        }
    };

    private static final String TAG      = "[MFCamera]";

    /**
     * The int return values match android.util.Log's method signatures.
     */
    public interface LogProxyWorker {

        int debug(String tag, String msg);

        int info(String tag, String msg);

        int warn(String tag, String msg);

        int error(String tag, String msg);
    }

    /**
     * Passing null silences all output, because every logging method checks the worker first.
     */
    public static void setWorker(LogProxyWorker worker) {
        LogCameraProxy.worker = worker;
    }

    public static void debug(String tag, String msg) {
        if (worker != null) {
            worker.debug(formatTag(TAG, tag), msg);
        }
    }

    /**
     * 输出info Log
     *
     * @param tag
     * @param msg
     */
    public static void info(String tag, String msg) {
        if (worker != null) {
            worker.info(formatTag(TAG, tag), msg);
        }
    }

    /**
     * 输出 error log
     *
     * @param tag
     * @param msg
     */
    public static void error(String tag, String msg) {
        if (worker != null) {
            worker.error(formatTag(TAG, tag), msg);
        }
    }

    /**
     * 输出异常log
     *
     * @param tag
     * @param exp
     */
    public static void exception(String tag, Throwable exp) {
        if (worker != null) {
            // Sent at error level with the full stack trace text as the message.
            worker.error(formatTag(TAG, tag), Log.getStackTraceString(exp));
        }
    }

    /**
     * 输出warn log
     *
     * @param tag
     * @param msg
     */
    public static void warn(String tag, String msg) {
        if (worker != null) {
            worker.warn(formatTag(TAG, tag), msg);
        }
    }

    /**
     * Example: formatTag("[MFCamera]", "Foo") returns "[[MFCamera],Foo]".
     */
    private static String formatTag(String frameWork, String bizName) {
        return "[" + frameWork + "," + bizName + "]";
    }
}
