/*
 * A static logging facade that sends each call first to an optional Logger set with setLogger. If
 * no logger is set, or the logger returns -1, the call falls back to AndroidLogger, which calls
 * android.util.Log by reflection. Level filtering lives in the Logger base class, whose v, d, i,
 * w, e and footprint methods return -1 for messages below LOG_LEVEL. setLogger and setLogLevel
 * keep the Android logger's level equal to the target's, so a message the target filters is also
 * filtered by the fallback. A target that returns -1 for its own reasons lets the message reach
 * logcat instead.
 */
package com.alipay.instantrun.log;

import com.alipay.instantrun.utils.EnhancedInstantRunUtils;

/**
 *
 *
 * 日志相关Utils
 */
public final class Log {

    public static final String TAG = "IR.Log";

    /**
     * Created eagerly when Log is initialised, so the fallback always exists.
     */
    private static AndroidLogger   sAndroidLogger   = AndroidLogger.getInstance();
    /**
     * Null until setLogger is called, and while it is null every call goes straight to the Android
     * logger.
     */
    private static Logger          sTargetLogger;

    static class AndroidLogger extends Logger {

        /**
         * Stays null if android.util.Log cannot be loaded, and then every output method returns
         * -1.
         */
        Class                 androidLoggerClass;
        private static AndroidLogger instance;

        private AndroidLogger() {
            try {
                androidLoggerClass = Class.forName("android.util.Log");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Double-checked creation under the class lock, so concurrent first calls build a single
         * instance.
         */
        public static AndroidLogger getInstance() {
            if (instance == null) {
                synchronized (AndroidLogger.class) {
                    if (instance == null) {
                        instance = new AndroidLogger();
                    }
                }
            }
            return instance;
        }

        @Override
        public int verbose(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            // Calls the static Log.v(String, String) by name and parameter types, and returns 0
            // whatever that call returns.
            EnhancedInstantRunUtils.invokeReflectStaticMethod("v", androidLoggerClass,
                new Object[] { tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int debug(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            // Debug output is written through Log.i, so it appears at info priority in logcat.
            EnhancedInstantRunUtils.invokeReflectStaticMethod("i", androidLoggerClass,
                new Object[] { tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int info(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            EnhancedInstantRunUtils.invokeReflectStaticMethod("i", androidLoggerClass,
                new Object[] { tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int warn(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            EnhancedInstantRunUtils.invokeReflectStaticMethod("w", androidLoggerClass,
                new Object[] { tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }

        @Override
        public int error(String tag, String msg) {
            if (androidLoggerClass == null) {
                return -1;
            }
            EnhancedInstantRunUtils.invokeReflectStaticMethod("e", androidLoggerClass,
                new Object[] { tag, msg }, new Class[] { String.class, String.class });
            return 0;
        }
    }

    private Log() {
    }


    /**
     * 设置日志输出流
     */
    public static void setLogger(Logger logger) {

        // A null logger is ignored and the earlier one is kept. The Android fallback takes the new
        // logger's level so that both filter alike.
        if (logger != null) {
            Log.sTargetLogger = logger;
            sAndroidLogger.setLogLevel(logger.LOG_LEVEL);
        }
    }


    /**
     * 设置日志等级
     */
    public static void setLogLevel(int level) {
        // Logger.setLogLevel throws for levels outside 2 to 7. When a target is set it throws
        // first, before the Android logger is changed.
        if (sTargetLogger != null) {
            sTargetLogger.setLogLevel(level);
        }
        sAndroidLogger.setLogLevel(level);
    }

    /**
     * verbose内容
     */
    public static void v(String tag, String msg) {
        // A result other than -1 means the target handled the message. Otherwise the Android
        // logger gets the same call, and the remaining methods follow this same pattern.
        if (sTargetLogger != null && -1 != sTargetLogger.v(tag, msg)) {
            return;
        }

        sAndroidLogger.v(tag, msg);
    }

    public static void v(String tag, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.v(tag, throwable)) {
            return;
        }

        sAndroidLogger.v(tag, throwable);
    }

    public static void v(String tag, String msg, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.v(tag, msg, throwable)) {
            return;
        }

        sAndroidLogger.v(tag, msg, throwable);
    }

    /**
     * Debug级别日志
     */
    public static void d(String tag, String msg) {
        if (sTargetLogger != null && -1 != sTargetLogger.d(tag, msg)) {
            return;
        }

        sAndroidLogger.d(tag, msg);
    }

    public static void d(String tag, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.d(tag, throwable)) {
            return;
        }

        sAndroidLogger.d(tag, throwable);
    }

    public static void d(String tag, String msg, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.d(tag, msg, throwable)) {
            return;
        }

        sAndroidLogger.d(tag, msg, throwable);
    }

    /**
     * 输出级别日志
     */
    public static void i(String tag, String msg) {
        if (sTargetLogger != null && -1 != sTargetLogger.i(tag, msg)) {
            return;
        }

        sAndroidLogger.i(tag, msg);
    }

    public static void i(String tag, Throwable throwable) {
        if (sTargetLogger != null && -1 != sTargetLogger.i(tag, throwable)) {
            return;
        }

        sAndroidLogger.i(tag, throwable);
    }

    public static void i(String tag, String msg, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.i(tag, msg, throwable)) {
            return;
        }

        sAndroidLogger.i(tag, msg, throwable);
    }

    /**
     * 输出警告日志
     */
    public static void w(String tag, String msg) {
        if (sTargetLogger != null && -1 != sTargetLogger.w(tag, msg)) {
            return;
        }

        sAndroidLogger.w(tag, msg);
    }

    public static void w(String tag, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.w(tag, throwable)) {
            return;
        }

        sAndroidLogger.w(tag, throwable);
    }

    public static void w(String tag, String msg, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.w(tag, msg, throwable)) {
            return;
        }

        sAndroidLogger.w(tag, msg, throwable);
    }

    /**
     * 输出错误日志
     */
    public static void e(String tag, String msg) {
        if (sTargetLogger != null && -1 != sTargetLogger.e(tag, msg)) {
            return;
        }

        sAndroidLogger.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        if (sTargetLogger != null && -1 != sTargetLogger.e(tag, throwable)) {
            return;
        }

        sAndroidLogger.e(tag, throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {

        if (sTargetLogger != null && -1 != sTargetLogger.e(tag, msg, throwable)) {
            return;
        }

        sAndroidLogger.e(tag, msg, throwable);
    }

    /**
     * 输出footprint日志
     */
    public static void footprint(String msg) {
        // Logger.footprint logs at INFO under the tag "footprint", so it is dropped at WARN and
        // above.
        if (sTargetLogger != null && -1 != sTargetLogger.footprint(msg)) {
            return;
        }

        sAndroidLogger.footprint(msg);
    }
}
