// Stand-in for com.alibaba.ariver.commonability.core.util.ConfigService (mini-program common ability):
// static config reads over the container's RVConfigService; the default when no service or value is set.
package com.alibaba.ariver.commonability.core.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public final class ConfigService {
    private ConfigService() {
    }

    public static String getString(String key, String defaultValue) {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        if (service == null) {
            return defaultValue;
        }
        String value = service.getConfig(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    /** A per-app value; the stand-in keeps no per-app config, so the global value answers. */
    public static String getString(String appId, String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }
}
