// Stand-in for com.mpaas.mriver.api.resource.MriverResource (mPaaS mini-program container): the installed
// mini programs. The stand-in has no package server, so only what the host installs is known and an update
// finds nothing newer.
package com.mpaas.mriver.api.resource;

import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MriverResource {
    private static final Map<String, AppModel> INSTALLED = new ConcurrentHashMap<>();

    private MriverResource() {
    }

    /** Installs (or replaces) a mini program's model, as a preset package would. */
    public static void install(AppModel model) {
        INSTALLED.put(model.getAppId(), model);
    }

    /** The installed model of appId, or null when it is not installed. */
    public static AppModel getAppModel(String appId) {
        return INSTALLED.get(appId);
    }

    /** Updates appId (every installed app when empty); answers with the models as installed afterwards. */
    public static void updateApp(String appId, UpdateAppCallback callback) {
        List<AppModel> models = new ArrayList<>();
        for (AppModel model : INSTALLED.values()) {
            if (appId == null || appId.isEmpty() || appId.equals(model.getAppId())) {
                models.add(model);
            }
        }
        callback.onSuccess(models);
    }
}
