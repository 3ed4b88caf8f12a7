// Stand-in for com.alipay.mobile.common.transport.utils.ReadSettingServerUrl (mPaaS transport): the gateway url,
// read from the application's meta-data "mobilegw.url" (null when the manifest gives none).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("mobilegw.url");
        } catch (Exception e) {
            return null;
        }
    }
}
