// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist.MonitorCoverage: whether a
// release answer was processed, to the mPaaS monitor logger.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class MonitorCoverage {
    private MonitorCoverage() {
    }

    public static void writeLog(Context context, boolean processed) {
        LoggerFactory.getMonitorLogger().keyBizTrace("DynamicRelease", "coverage", String.valueOf(processed), null);
    }
}
