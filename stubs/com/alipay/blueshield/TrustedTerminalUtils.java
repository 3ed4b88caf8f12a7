// Stand-in for com.alipay.blueshield.TrustedTerminalUtils: whether a module call is reported: every failure, and
// one success in a hundred.
package com.alipay.blueshield;

import java.util.Random;

public final class TrustedTerminalUtils {
    private static final Random RANDOM = new Random();

    private TrustedTerminalUtils() {
    }

    public static boolean shouldSample(int ret) {
        return ret != 0 || RANDOM.nextInt(100) == 0;
    }
}
