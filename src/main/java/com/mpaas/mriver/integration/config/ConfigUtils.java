/*
 * Reads switches through the RVConfigService obtained from RVProxy and turns their string values
 * into booleans or list-membership answers. Most lookups use the process-cached config string,
 * with an empty or missing value falling back to the caller's default. In the two list checks,
 * "none" and "all" (any case) override everything; otherwise the value is matched entry by entry
 * against the target. The remaining helpers read a JSON object or boolean switches directly from
 * the service.
 */
package com.mpaas.mriver.integration.config;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 分组下发开关时的工具类。
 */
public class ConfigUtils {

    private static final String TAG = "ConfigUtils";

    /**
     * Comparison is exact and case-sensitive with no trimming, so config "a, b" with target "b"
     * returns defaultValue because the second piece is " b"; a non-empty value with no match also
     * returns defaultValue, not false.
     */
    public static boolean valueInConfigList(String configKey, String targetValue, boolean defaultValue) {
        String value = RVProxy.get(RVConfigService.class).getConfigWithProcessCache(configKey, "");
        if (!TextUtils.isEmpty(value)) {
            if ("none".equalsIgnoreCase(value)) {
                return false;
            } else if ("all".equalsIgnoreCase(value)) {
                return true;
            } else {
                String[] secondLevelHosts = value.split(",");
                for (String temp : secondLevelHosts) {
                    if (temp != null && temp.equals(targetValue)) {
                        return true;
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Same "none"/"all" overrides as valueInConfigList, but the value must be a JSON array; each
     * element is compared through toString, so ["x",1] with target "1" returns true.
     */
    public static boolean valueInConfigJsonArray(String configKey, String targetValue, boolean defaultValue) {
        String value = RVProxy.get(RVConfigService.class).getConfigWithProcessCache(configKey, "");
        if (!TextUtils.isEmpty(value)) {
            if ("none".equalsIgnoreCase(value)) {
                return false;
            } else if ("all".equalsIgnoreCase(value)) {
                return true;
            } else {
                try {
                    JSONArray datas = JSON.parseArray(value);
                    if (datas != null) {
                        for (Object temp : datas) {
                            if (temp != null) {
                                String strTemp = temp.toString();
                                // An element equal to "all" (any case) matches every target, so
                                // ["all"] behaves like the plain "all" value.
                                if ("all".equalsIgnoreCase(strTemp) || strTemp.equals(targetValue)) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, and the method then falls through to
                    // defaultValue.
                    RVLogger.e(TAG, "valueInConfigJsonArray json error. ", e);
                }
            }
        }
        return defaultValue;
    }


    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        String value = RVProxy.get(RVConfigService.class).getConfigWithProcessCache(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            // Only "yes" or "true" (any case) count as on; any other non-empty value, such as "1",
            // returns false rather than defaultValue.
            return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
        }
    }

    public static JSONObject getJSONFromConfig(String key) {
        JSONObject object = RVProxy.get(RVConfigService.class).getConfigJSONObject(key);
        if (object == null) {
            // Returns a fresh empty object instead of null, so callers can read keys without a
            // null check.
            return new JSONObject();
        }
        return object;
    }

    private static String sUCCoreDownloadUrl;

    /**
     * Whether restart tiny app in the same tiny process without finish tiny process
     */
    public static boolean restartInSameProcess() {
        // Uses the service's boolean lookup with default true, so this switch is on unless the
        // config sets it otherwise.
        return RVProxy.get(RVConfigService.class)
                .getConfigBoolean("ta_restartInSameProcess", true);
    }

    /**
     * 是否使用新的 restart 方案
     */
    public static boolean useNewRestart() {
        return RVProxy.get(RVConfigService.class)
                .getConfigBoolean("ta_useNewRestart", true);
    }
}
