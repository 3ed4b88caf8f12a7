// Stand-in for com.alipay.mobile.beehive.utils.JSONUtils: typed reads from a fastjson object with a default for
// absent or unreadable values.
package com.alipay.mobile.beehive.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static String a(JSONObject o, String key, String def) {
        try {
            return o != null && o.containsKey(key) ? o.getString(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean a(JSONObject o, String key, boolean def) {
        try {
            return o != null && o.containsKey(key) ? o.getBooleanValue(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static int a(JSONObject o, String key, int def) {
        try {
            return o != null && o.containsKey(key) ? o.getIntValue(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static float a(JSONObject o, String key, float def) {
        try {
            return o != null && o.containsKey(key) ? o.getFloatValue(key) : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean getBoolean(JSONObject o, String key, boolean def) {
        return a(o, key, def);
    }

    public static int getInt(JSONObject o, String key, int def) {
        return a(o, key, def);
    }
}
