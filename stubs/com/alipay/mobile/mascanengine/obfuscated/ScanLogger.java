// Stand-in for com.alipay.mobile.mascanengine.obfuscated.ScanLogger: scan-engine debug lines through LogRouter.
package com.alipay.mobile.mascanengine.obfuscated;

public final class ScanLogger {
    private ScanLogger() {
    }

    public static void debug(String tag, String msg) {
        LogRouter.debug(tag, msg);
    }
}
