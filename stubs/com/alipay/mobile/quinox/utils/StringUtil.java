// Stand-in for com.alipay.mobile.quinox.utils.StringUtil: null-safe string helpers.
package com.alipay.mobile.quinox.utils;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String join(Object[] items, String separator) {
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String collection2String(Collection<?> items) {
        return items == null ? "null" : items.toString();
    }
}
