// Stand-in for com.alibaba.ariver.kernel.common.utils.RVTraceKey (mini-program kernel): names of the traced
// start phases.
package com.alibaba.ariver.kernel.common.utils;

public final class RVTraceKey {
    public static final String RV_appxPhase_renderFrameworkLoaded = "RV_appxPhase_renderFrameworkLoaded";
    public static final String RV_appxPhase_appLoaded = "RV_appxPhase_appLoaded";
    public static final String RV_appxPhase_pageLoaded = "RV_appxPhase_pageLoaded";
    public static final String RV_bizPhase_t2 = "RV_bizPhase_t2";

    private RVTraceKey() {
    }
}
