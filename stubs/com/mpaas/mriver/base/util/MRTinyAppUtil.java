// Stand-in for com.mpaas.mriver.base.util.MRTinyAppUtil (mPaaS mini-program container): the blank-screen check
// script (set from config) and whether pages are checked when paused (config "ta_pause_check_dsl" = "yes").
package com.mpaas.mriver.base.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public final class MRTinyAppUtil {
    public static String dslJs;

    private MRTinyAppUtil() {
    }

    public static boolean isPauseCheckDsl() {
        return "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("ta_pause_check_dsl", "no"));
    }
}
