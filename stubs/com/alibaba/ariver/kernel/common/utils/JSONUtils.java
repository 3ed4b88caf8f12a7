// Stand-in for com.alibaba.ariver.kernel.common.utils.JSONUtils (mini-program kernel): null-safe typed
// reads from a fastjson JSONObject.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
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
}
