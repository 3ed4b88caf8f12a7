// Stand-in for com.alipay.dexpatch.util.DPConstants: the name pattern of dex entries ("classes.dex",
// "classesN.dex").
package com.alipay.dexpatch.util;

import java.util.regex.Pattern;

public final class DPConstants {
    public static final Pattern CLASS_N_PATTERN = Pattern.compile("classes[0-9]*\\.dex");

    private DPConstants() {
    }
}
