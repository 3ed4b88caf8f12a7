// Stand-in for io.rong.common.utils.MathUtils (RongCloud SDK): double comparison with a small tolerance.
package io.rong.common.utils;

public final class MathUtils {
    private static final double EPSILON = 1e-7;

    private MathUtils() {
    }

    /** True when a and b are equal within 1e-7. */
    public static boolean compare(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }
}
