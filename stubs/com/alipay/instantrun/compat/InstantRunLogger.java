// Stand-in for com.alipay.instantrun.compat.InstantRunLogger: routes InstantRun's log to the mPaaS trace logger.
package com.alipay.instantrun.compat;

import com.alipay.instantrun.log.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class InstantRunLogger extends Logger {
    @Override
    public int verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
        return 0;
    }
}
