// Stand-in for com.alipay.alipaysecuritysdk.common.config.GlobalConfig: the security SDK's switches, read from the
// mPaaS ConfigService.
package com.alipay.alipaysecuritysdk.common.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    public static String getGlobalSwitch(String key) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return config != null ? config.getConfig(key) : null;
    }
}
