// Stand-in for com.alipay.mobile.mascanengine.AlipayWalletLogger: scan-engine log lines to the mPaaS trace logger.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class AlipayWalletLogger {
    private AlipayWalletLogger() {
    }

    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
