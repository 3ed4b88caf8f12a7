// Stand-in for io.rong.imkit.config.RongConfigCenter (RongCloud IMKit): the kit's configuration.
package io.rong.imkit.config;

import io.rong.common.PerApplication;

/**
 * Only two configs here; the kit has others, such as conversationListConfig.
 */
public class RongConfigCenter {
    private static final PerApplication<FeatureConfig> FEATURE = new PerApplication<>(FeatureConfig::new);
    private static final PerApplication<ConversationConfig> CONVERSATION = new PerApplication<>(ConversationConfig::new);

    public static FeatureConfig featureConfig() {
        return FEATURE.get();
    }

    public static ConversationConfig conversationConfig() {
        return CONVERSATION.get();
    }
}
