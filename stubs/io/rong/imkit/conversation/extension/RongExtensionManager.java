// Stand-in for io.rong.imkit.conversation.extension.RongExtensionManager (RongCloud IMKit): which
// extension config gives the "+" panel entries.
package io.rong.imkit.conversation.extension;

import io.rong.common.PerApplication;

public class RongExtensionManager {
    private static final PerApplication<RongExtensionManager> INSTANCE = new PerApplication<>(RongExtensionManager::new);
    private DefaultExtensionConfig config = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE.get();
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        this.config = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return config;
    }
}
