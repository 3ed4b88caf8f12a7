// Stand-in for com.alibaba.ariver.kernel.common.utils.TypeUtils (mini-program kernel): lenient parsing.
package com.alibaba.ariver.kernel.common.utils;

public final class TypeUtils {
    private TypeUtils() {
    }

    /** text as a long, 0 when it is not one. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
