// Stand-in for com.alibaba.ariver.kernel.common.service.RVConfigService (mini-program kernel): the
// container's switch/config lookup service, found through RVProxy.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface RVConfigService extends Proxiable {
    /** The config value for key, or defaultValue when it is not set. */
    String getConfig(String key, String defaultValue);

    /** As getConfig, read once per process. */
    String getConfigWithProcessCache(String key, String defaultValue);

    /** The config as a boolean ("true"/"false", any case), or defaultValue when it is not set. */
    default boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The config parsed as a JSON array, or null when it is not set or not an array. */
    default JSONArray getConfigJSONArray(String key) {
        try {
            Object value = JSON.parse(getConfig(key, null));
            return value instanceof JSONArray ? (JSONArray) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The config parsed as a JSON object, or null when it is not set or not an object. */
    default JSONObject getConfigJSONObject(String key) {
        try {
            Object value = JSON.parse(getConfig(key, null));
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Told the new value of a config it watches. */
    interface OnConfigChangeListener {
        void onChange(String value);
    }
}
