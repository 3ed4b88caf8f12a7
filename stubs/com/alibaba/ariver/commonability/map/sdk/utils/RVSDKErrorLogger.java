// Stand-in for com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger (mini-program map SDK
// layer): records exceptions the map SDK reports, to the kernel log.
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public final class RVSDKErrorLogger {
    private RVSDKErrorLogger() {
    }

    public static void log(Throwable throwable) {
        RVLogger.e("RVSDKErrorLogger", throwable);
    }
}
