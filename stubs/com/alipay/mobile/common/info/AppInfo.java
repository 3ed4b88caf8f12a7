// Stand-in for com.alipay.mobile.common.info.AppInfo: the app's product version (versionName).
package com.alipay.mobile.common.info;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getmProductVersion() {
        return LoggerFactory.getLogContext().getProductVersion();
    }
}
