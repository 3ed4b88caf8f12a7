// Stand-in for com.alipay.mobile.quinox.startup.UpgradeHelper: the installed product version (versionName).
package com.alipay.mobile.quinox.startup;

import android.content.Context;

public final class UpgradeHelper {
    private final Context context;

    private UpgradeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UpgradeHelper getInstance(Context context) {
        return new UpgradeHelper(context);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
