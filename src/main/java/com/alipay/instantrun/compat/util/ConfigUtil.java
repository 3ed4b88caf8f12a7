/*
 * Reads a string flag from the app's default SharedPreferences and treats it as on only when the
 * stored value, or defaultValue if the key is absent, is exactly "on".
 */
package com.alipay.instantrun.compat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ConfigUtil {

    /**
     * 判断某个配置量是否已开启
     */
    public static boolean isConfigOn(Context context, String key, String defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp == null) {
            return false;
        }
        // The comparison is case-sensitive, so "ON" or a null default counts as off.
        return "on".equals(sp.getString(key, defaultValue));
    }

}
