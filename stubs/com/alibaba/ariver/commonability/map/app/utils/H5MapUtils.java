// Stand-in for com.alibaba.ariver.commonability.map.app.utils.H5MapUtils (mini-program map): number reads
// from the page's JSON (numbers or numeric text; 0 when absent or not a number).
package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.fastjson.JSONObject;

public final class H5MapUtils {
    private H5MapUtils() {
    }

    public static double getDoubleValue(JSONObject json, String key) {
        try {
            Double value = json != null ? json.getDouble(key) : null;
            return value != null ? value : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIntValue(JSONObject json, String key) {
        try {
            Integer value = json != null ? json.getInteger(key) : null;
            return value != null ? value : 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
