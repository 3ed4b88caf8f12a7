/*
 * Forwards log calls to whichever LogProxyWorker is installed and adds a module marker to every
 * tag; it also reads server time. Each static method checks the shared sWorker for null, wraps the
 * tag with buildTag, then calls the worker method at the same level. The built-in worker writes to
 * the platform trace logger and returns 0. setProxy replaces the worker for all later calls.
 * nativeLog maps numeric levels from native code onto the same methods.
 */
package com.alipay.mediaflow.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;

/**
 * Routes MediaFlow logs to a replaceable log worker
 */
public class LogProxy {
    private static final String TAG = "[MFlowJ]";
	
	/**
	 * Implementations receive the tag already wrapped. The static wrappers ignore the int they
	 * return, so any value is acceptable.
	 */
	public interface LogProxyWorker {
		int v(String tag, String msg);
		int v(String tag, String msg, Throwable tr);
		int d(String tag, String msg);
        int d(String tag, String msg, Throwable tr);
        int i(String tag, String msg);
        int i(String tag, String msg, Throwable tr);
        int w(String tag, String msg);
        int w(String tag, String msg, Throwable tr);
        int e(String tag, String msg);
        int e(String tag, String msg, Throwable tr);
	}
	
    // 默认使用 trace logger 作为日志worker
    private static LogProxyWorker sWorker = new LogProxyWorker() {
		@Override
		final public int v(String tag, String msg) {
			LoggerFactory.getTraceLogger().verbose(tag, msg);
			return 0;
		}

		@Override
		final public int v(String tag, String msg, Throwable tr) {
			LoggerFactory.getTraceLogger().verbose(tag, msg);
			return 0;
		}

		@Override
		final public int d(String tag, String msg) {
			LoggerFactory.getTraceLogger().debug(tag, msg);
			return 0;
		}

		@Override
		final public int d(String tag, String msg, Throwable tr) {
			LoggerFactory.getTraceLogger().debug(tag, msg);
			return 0;
		}

		@Override
		final public int i(String tag, String msg) {
			LoggerFactory.getTraceLogger().info(tag, msg);
			return 0;
		}

		@Override
		final public int i(String tag, String msg, Throwable tr) {
			LoggerFactory.getTraceLogger().info(tag, msg);
			return 0;
		}

		@Override
		final public int w(String tag, String msg) {
			LoggerFactory.getTraceLogger().warn(tag, msg);
			return 0;
		}

		@Override
		final public int w(String tag, String msg, Throwable tr) {
			LoggerFactory.getTraceLogger().warn(tag, msg, tr);
			return 0;
		}

		@Override
		final public int e(String tag, String msg) {
			LoggerFactory.getTraceLogger().error(tag, msg);
			return 0;
		}

		@Override
		final public int e(String tag, String msg, Throwable tr) {
			LoggerFactory.getTraceLogger().error(tag, msg, tr);
			return 0;
		}
    };
   
    /**
     * Takes effect for every later call. Passing null turns every logging method into a no-op,
     * because each one checks sWorker first.
     */
    public static void setProxy(LogProxyWorker proxy) {
    	sWorker = proxy;
    }
    
	public static void v(String tag, String msg) {
		if(null != sWorker) {
			sWorker.v(buildTag(TAG, tag), msg);
		}
    }
    
	public static void d(String tag, String msg) {
		if(null != sWorker) {
			sWorker.d(buildTag(TAG, tag), msg);
		}
    }
    
	public static void i(String tag, String msg) {
		if(null != sWorker) {
			sWorker.i(buildTag(TAG, tag), msg);
		}
    }
    
	public static void e(String tag, String msg) {
		if(null != sWorker) {
			sWorker.e(buildTag(TAG, tag), msg);
		}
    }

	/**
	 * Logs with an empty message, and only when tr is non-null. A null throwable writes nothing.
	 */
	public static void e(String tag, Throwable tr) {
		if(null != sWorker && null != tr) {
			sWorker.e(buildTag(TAG, tag), "", tr);
		}
	}

    /**
     * Unlike e(tag, msg), this overload writes nothing at all when tr is null, message included.
     */
    public static void e (String tag, String msg, Throwable tr) {
    	if(null != sWorker && null != tr) {
    		sWorker.e(buildTag(TAG, tag), msg, tr);
    	}
    }
    
	public static void w(String tag, String msg) {
		if(null != sWorker) {
			sWorker.w(buildTag(TAG, tag), msg);
		}
    }

	/**
	 * With prefix "[MFlowJ]" and tag "Decoder" the result is "[[MFlowJ],Decoder]". A null tag is
	 * concatenated as the text "null".
	 */
	private static String buildTag(String prefix, String tag) {
		return "[" + prefix + "," + tag + "]";
	}
	
	// native levels: 1=error, 2=warn, 3=info, 4=verbose, 5=debug
	public static void nativeLog(int level, String tag, String msg) {
		switch (level) {
			case 4:
				v(tag, msg);
				break;
			case 5:
				d(tag, msg);
				break;
			case 3:
				i(tag, msg);
				break;
			case 2:
				w(tag, msg);
				break;
			case 1:
				e(tag, msg);
				break;
			// Any other level, such as 0 or 6, is dropped without a log line.
			default:
				break;
		}
	}

	/**
	 * Returns milliseconds from the framework TimeService when that service is registered, and the
	 * device clock otherwise.
	 */
	public static long getServerTime() {
		TimeService timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
				.findServiceByInterface(TimeService.class.getName());
		if (null != timeService) {
			return timeService.getNewestServerTime();
		}
		
		return System.currentTimeMillis();
	}
}
