// Stand-in for com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils (mini-program map): per-app
// switches kept as a JSON object config value, {"<appId>": true|false, ...}.
package com.alibaba.ariver.commonability.map.api.uitls;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class RVMapConfigUtils {
    private RVMapConfigUtils() {
    }

    public static boolean getConfigBooleanOfJSONObject(String key, String appId, boolean defaultValue) {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        String value = service != null ? service.getConfigWithProcessCache(key, null) : null;
        if (value == null || appId == null) {
            return defaultValue;
        }
        try {
            JSONObject json = JSON.parseObject(value);
            Boolean enabled = json != null ? json.getBoolean(appId) : null;
            return enabled != null ? enabled : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
