// Stand-in for com.alipay.mobile.common.transport.config.TransportConfigureManager: network SDK config values, read
// from the mPaaS ConfigService under the item's name.
package com.alipay.mobile.common.transport.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class TransportConfigureManager {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();

    private TransportConfigureManager() {
    }

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    public String getStringValue(Enum<?> item) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return config != null ? config.getConfig(item.name()) : null;
    }

    public int getIntValue(Enum<?> item, int defaultValue) {
        try {
            return Integer.parseInt(getStringValue(item));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
