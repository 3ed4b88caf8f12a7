// Stand-in for com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage (Mriver resources): the stored app
// infos; the stand-in container fetches none, so it holds none.
package com.mpaas.mriver.resource.storage.dbdao;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoStorage {
    private static final AppInfoStorage INSTANCE = new AppInfoStorage();

    private AppInfoStorage() {
    }

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }

    /** The stored versions of the app, lowest first (a new, empty list here). */
    public List<String> getSortedAppVersions(String appId, AppInfoScene scene) {
        return new ArrayList<>();
    }

    /** The stored info matching the query, or null. */
    public AppModel getAppInfo(AppInfoQuery query) {
        return null;
    }
}
