// Stand-in for io.rong.imkit.config.FeatureConfig (RongCloud IMKit): kit features the app switches on.
package io.rong.imkit.config;

import io.rong.imkit.feature.quickreply.IQuickReplyProvider;

public class FeatureConfig {
    private IQuickReplyProvider quickReplyProvider;

    public void enableQuickReply(IQuickReplyProvider provider) {
        quickReplyProvider = provider;
    }

    public IQuickReplyProvider getQuickReplyProvider() {
        return quickReplyProvider;
    }
}
