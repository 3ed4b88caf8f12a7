// Stand-in for com.alibaba.ariver.resource.api.storage.PluginStore (mini-program resources): an app's loaded
// plug-ins by their domain (app id). The stand-in loads no plug-ins unless put here.
package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginStore {
    private final Map<String, PluginModel> plugins = new ConcurrentHashMap<>();

    public PluginModel getPluginModel(String domain) {
        return domain == null ? null : plugins.get(domain);
    }

    public void putPluginModel(String domain, PluginModel model) {
        plugins.put(domain, model);
    }
}
