// Stand-in for com.alibaba.ariver.kernel.common.system.SystemUtils (mini-program kernel): which special device
// (XPeng car, Tmall Genie) this is; this device is neither.
package com.alibaba.ariver.kernel.common.system;

public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isXiaoPeng() {
        return false;
    }

    public static boolean isGenie() {
        return false;
    }
}
