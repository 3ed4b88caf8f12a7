// Stand-in for com.alibaba.ariver.resource.api.appinfo.UpdateAppPluginsCallback (mini-program resources): told
// the plug-ins each app may use, or why the look-up failed.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.ValidPluginInfo;

import java.util.List;

public interface UpdateAppPluginsCallback {
    void onSuccess(List<ValidPluginInfo> validPluginInfoList);

    void onError(UpdateAppException e);
}
