// Stand-in for com.alipay.mobile.common.logging.util.DeviceUtil: whether an ABI name is a 64-bit one.
package com.alipay.mobile.common.logging.util;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean is64ABI(String abi) {
        return abi != null && abi.contains("64");
    }
}
