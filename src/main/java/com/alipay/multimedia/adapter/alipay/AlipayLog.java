/*
 * Routes the adapter's level-based logging calls to the platform trace logger, one method per
 * level. Each call fetches the trace logger afresh and passes the tag and message straight
 * through. The three-argument error method also passes the throwable.
 */
package com.alipay.multimedia.adapter.alipay;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.multimedia.adapter.AdapterFactory;

public class AlipayLog implements AdapterFactory.L{

    @Override
    public void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable thr) {
        LoggerFactory.getTraceLogger().error(tag, msg, thr);
    }
}
