// Stand-in for com.alipay.mobile.mascanengine.AlipayTools: scan-engine switches, read from the mPaaS ConfigService.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class AlipayTools {
    private AlipayTools() {
    }

    public static String getConfig(String key) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return config != null ? config.getConfig(key) : null;
    }
}
