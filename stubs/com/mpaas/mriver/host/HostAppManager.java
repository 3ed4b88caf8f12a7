// Part of the mini-program container stand-in (not SDK API): the AppManager of the running stand-in apps,
// newest last.
package com.mpaas.mriver.host;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;

import java.util.ArrayList;
import java.util.List;

public final class HostAppManager implements AppManager {
    public static final HostAppManager INSTANCE = new HostAppManager();

    private final List<HostApp> apps = new ArrayList<>();

    private HostAppManager() {
    }

    @Override
    public synchronized App findTopAppById(String appId) {
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (apps.get(i).getAppId().equals(appId)) {
                return apps.get(i);
            }
        }
        return null;
    }

    synchronized void add(HostApp app) {
        apps.add(app);
    }

    synchronized void remove(HostApp app) {
        apps.remove(app);
    }
}
