// Stand-in for com.alibaba.ariver.kernel.common.utils.BundleUtils (mini-program kernel): null-safe typed
// reads from a Bundle.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }
}
