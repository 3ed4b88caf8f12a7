// Stand-in for com.alipay.player.util.OrangeNamespaceConfig: the config group name of the player core.
package com.alipay.player.util;

public class OrangeNamespaceConfig {
    public static String getPlayerCoreConfig() {
        return "player_core_config";
    }
}
