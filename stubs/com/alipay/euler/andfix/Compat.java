// Stand-in for com.alipay.euler.andfix.Compat (AndFix device checks): x86 CPU from the supported ABIs, YunOS from
// its system property, AOC (YunOS on ART) from the VM version.
package com.alipay.euler.andfix;

import android.os.Build;
import android.os.SystemProperties;

public final class Compat {
    private Compat() {
    }

    public static boolean isX86CPU() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYunOS() {
        return !SystemProperties.get("ro.yunos.version").isEmpty();
    }

    public static boolean isAOC() {
        String vmVersion = System.getProperty("java.vm.version");
        return isYunOS() && vmVersion != null && vmVersion.startsWith("2");
    }
}
