// Stand-in for com.mpaas.mriver.resource.api.util.MRResourceUtil (Mriver resources): config look-up through
// the container's RVConfigService, and which apps are shared resource packages.
package com.mpaas.mriver.resource.api.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public final class MRResourceUtil {
    private MRResourceUtil() {
    }

    /** The config value of key (null when unset); configs do not change at run time here, so the listener is kept by no one. */
    public static String getConfig(String key, RVConfigService.OnConfigChangeListener listener) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfig(key, null);
    }

    /** True for an app listed in the "h5_commonResourceAppList" config (a JSON array of app ids). */
    public static boolean isCommonResource(String appId) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        com.alibaba.fastjson.JSONArray list = configService == null ? null : configService.getConfigJSONArray("h5_commonResourceAppList");
        return appId != null && list != null && list.contains(appId);
    }
}
