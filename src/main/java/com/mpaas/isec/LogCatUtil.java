/*
 * Static logging facade that prefixes every caller tag with a fixed string and forwards the call
 * to the default LoggerManager bean from LoggerManagerFactory. The bean is fetched anew for each
 * call rather than held in a field. Separately, isDebugger works out once whether the host app is
 * built debuggable and caches the answer in a static Boolean, where null means not yet known.
 */
package com.mpaas.isec;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

public final class LogCatUtil {

    /**
     * Tag for this class's own error log in isDebugger; it passes through error, so it is prefixed
     * as well.
     */
    private static final String TAG = "ISEC##LOGCAT";

    /**
     * Prepended to every tag, so tag "SSL" is logged as "mpaas-isec_SSL".
     */
    private static final String prefixTag = "mpaas-isec_";

    /** 开发模式 */
    private static Boolean DEBUG = null;

    /** 日志 - info */
    public static final void info(String tag,
                                          String msg) {
        getLoggerManager().info(prefixTag + tag, msg);
    }

    public static final void verbose(String tag,
                                          String msg) {
        getLoggerManager().verbose(prefixTag + tag, msg);
    }

    public static final void debug(String tag,
                                          String msg) {
        getLoggerManager().debug(prefixTag + tag, msg);
    }

    /** 日志 - warn */
    public static final void warn(String tag,
                                         String msg) {
        getLoggerManager().warn(prefixTag + tag, msg);
    }

    public static final void warn(String tag,
                                         Throwable e) {
        getLoggerManager().warn(prefixTag + tag, e);
    }

    public static final void warn(String tag,
                                         String msg, Throwable e) {
        getLoggerManager().warn(prefixTag + tag, msg, e);
    }

    /** 日志 - error */
    public static final void error(String tag,
                                          String msg) {
        getLoggerManager().error(prefixTag + tag, msg);
    }

    public static final void error(String tag,
                                          Throwable e) {
        getLoggerManager().error(prefixTag + tag, e);
    }

    public static final void error(String tag,
                                          String msg, Throwable e) {
        getLoggerManager().error(prefixTag + tag, msg, e);
    }

    public static final void printInfo(String tag,
                                          String msg) {
        getLoggerManager().printInfo(prefixTag + tag, msg);
    }

    public static final void printError(String tag,
                                          Throwable e) {
        getLoggerManager().printError(prefixTag + tag, e);
    }

    /** 获取日志管理器 */
    private static LoggerManager getLoggerManager() {
        // Looked up on every logging call, so whichever default bean the factory holds at that
        // moment receives the message.
        return LoggerManagerFactory.getInstance().getDefaultBean();
    }

    /** 获取日志开关 */
    public static final boolean isDebugger(Context context) {
        // After one successful lookup the cached flag is returned without touching the context.
        if (DEBUG != null) {
            return DEBUG.booleanValue();
        }
        // A null context gives false without caching it, so a later call with a real context still
        // performs the lookup.
        if (context == null) {
            return false;
        }
        try {
            // Reads the manifest's debuggable bit, e.g. flags with FLAG_DEBUGGABLE set give true,
            // and stores it for later calls.
            DEBUG = ((context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), 0).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Throwable e) {
            // On failure the error is logged and false returned, but nothing is cached, so the
            // next call tries again.
            error(TAG, "isDebugger error, default return false.", e);
            return false;
        }
        return DEBUG;
    }

}
