// Stand-in for com.alipay.mobile.nebulauc.util.H5ConfigUtil (Nebula UC adapter): reads a switch of the mPaaS
// config service.
package com.alipay.mobile.nebulauc.util;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5ConfigUtil {
    /** The config value for key, or null when it is not set. */
    public static String getConfig(String key) {
        ConfigService configs = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return configs == null ? null : configs.getConfig(key);
    }
}
