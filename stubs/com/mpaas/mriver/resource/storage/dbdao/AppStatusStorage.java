// Stand-in for com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage (Mriver resources): where each app's
// package is installed, kept in memory.
package com.mpaas.mriver.resource.storage.dbdao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppStatusStorage {
    private static final AppStatusStorage INSTANCE = new AppStatusStorage();
    private final Map<String, String> installedPaths = new ConcurrentHashMap<>();

    private AppStatusStorage() {
    }

    public static AppStatusStorage getInstance() {
        return INSTANCE;
    }

    public void createOrUpdateAppInstalled(String appId, String version, String installedPath, int soloPackageType) {
        installedPaths.put(appId, installedPath);
    }

    /** The app's last install path, or null. */
    public String getInstalledPath(String appId) {
        return appId == null ? null : installedPaths.get(appId);
    }
}
