// Stand-in for com.alipay.mobile.android.security.upgrade.config.UpgradeConfig: the signed-in user id (the mPaaS log
// context's; none here).
package com.alipay.mobile.android.security.upgrade.config;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class UpgradeConfig {
    private static final UpgradeConfig INSTANCE = new UpgradeConfig();

    private UpgradeConfig() {
    }

    public static UpgradeConfig getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return LoggerFactory.getLogContext().getUserId();
    }
}
