// Stand-in for com.mpaas.mriver.integration.config.MRInherentConfig (Mriver container): configs the container
// reads at start, from the container's RVConfigService.
package com.mpaas.mriver.integration.config;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public final class MRInherentConfig {
    private MRInherentConfig() {
    }

    /** The config value of key, or null when it is not set. */
    public static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfig(key, null);
    }
}
