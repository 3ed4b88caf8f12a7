// Stand-in for com.alipay.mediaflow.adapter.OrangeConfigProxyAdapter: config groups of the player, looked up through
// the player's OrangeConfigProxy.
package com.alipay.mediaflow.adapter;

import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.player.util.OrangeNamespaceConfig;

public class OrangeConfigProxyAdapter {
    public static String getConfig(String group, String key, String defaultValue) {
        return OrangeConfigProxy.getInstance().getConfig(group, key, defaultValue);
    }

    public static String getPlayerCoreConfig() {
        return OrangeNamespaceConfig.getPlayerCoreConfig();
    }

    public static String getPlayerCoreConfig(boolean dtt) {
        return getPlayerCoreConfig();
    }

    public static String getNetworkRetryConfig(boolean dtt) {
        return "network_retry_config";
    }
}
