// Stand-in for com.alibaba.ariver.kernel.common.utils.JSONUtils (mini-program kernel): null-safe typed
// reads from a fastjson JSONObject.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class JSONUtils {
    private JSONUtils() {
    }

    public static boolean contains(JSONObject json, String key) {
        return json != null && json.containsKey(key);
    }

    /** The value of key as a boolean (Boolean or "true"/"false" text), else defaultValue. */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            Boolean value = json.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            Integer value = json == null ? null : json.getInteger(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        try {
            Float value = json == null ? null : json.getFloat(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        try {
            String value = json == null ? null : json.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        try {
            JSONObject value = json == null ? null : json.getJSONObject(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Object getValue(JSONObject json, String key, Object defaultValue) {
        Object value = json == null ? null : json.get(key);
        return value == null ? defaultValue : value;
    }

    /** text parsed as a JSON object, or null when it is empty or not an object. */
    public static JSONObject parseObject(String text) {
        try {
            Object value = text == null || text.isEmpty() ? null : JSON.parse(text);
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Puts json's entries into bundle (a new one when null) by value type; other values as text. */
    public static Bundle toBundle(Bundle bundle, JSONObject json) {
        Bundle out = bundle != null ? bundle : new Bundle();
        if (json != null) {
            for (Map.Entry<String, Object> e : json.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    out.putBoolean(e.getKey(), (Boolean) v);
                } else if (v instanceof Integer) {
                    out.putInt(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    out.putLong(e.getKey(), (Long) v);
                } else if (v instanceof Number) {
                    out.putDouble(e.getKey(), ((Number) v).doubleValue());
                } else if (v != null) {
                    out.putString(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
                }
            }
        }
        return out;
    }
}
