// Stand-in for com.alipay.alipaysecuritysdk.api.tool.StringTool: null-safe string checks.
package com.alipay.alipaysecuritysdk.api.tool;

public final class StringTool {
    private StringTool() {
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
