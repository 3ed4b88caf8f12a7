// Stand-in for com.alibaba.ariver.resource.api.appinfo.IAppUpdater (mini-program resources): fetches app info
// from the app server, here which plug-ins each app may use.
package com.alibaba.ariver.resource.api.appinfo;

import java.util.List;

public interface IAppUpdater {
    void updateAppPluginList(List<String> appIds, UpdateAppPluginsCallback callback);
}
