// Stand-in for com.alibaba.ariver.kernel.common.utils.BundleUtils (mini-program kernel): null-safe typed
// reads from a Bundle.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && bundle.containsKey(key);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(Bundle bundle, String key) {
        return getLong(bundle, key, 0);
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        return bundle != null ? bundle.getLong(key, defaultValue) : defaultValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return bundle != null ? bundle.getBoolean(key, defaultValue) : defaultValue;
    }

    /** The text under key, "" when there is none. */
    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }

    /** The Parcelable under key (cast to what the caller expects), or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getParcelable(Bundle bundle, String key) {
        return bundle != null ? (T) bundle.getParcelable(key) : null;
    }
}
