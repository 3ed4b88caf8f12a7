// Stand-in for com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager: where an upgrade APK of a
// version is kept (app cache dir, "upgrade/<version>.apk").
package com.alipay.mobile.android.security.upgrade.service;

import android.app.ActivityThread;

import java.io.File;

public final class UpdatePackageManager {
    private static final UpdatePackageManager INSTANCE = new UpdatePackageManager();

    private UpdatePackageManager() {
    }

    public static UpdatePackageManager getInstance() {
        return INSTANCE;
    }

    public String getUpgradeApkFilePath(String version) {
        File dir = new File(ActivityThread.currentApplication().getCacheDir(), "upgrade");
        dir.mkdirs();
        return new File(dir, version + ".apk").getAbsolutePath();
    }
}
