// Stand-in for com.alibaba.ariver.resource.api.models.ValidPluginInfo (mini-program resources): the plug-ins
// one app may use.
package com.alibaba.ariver.resource.api.models;

import java.util.List;

public class ValidPluginInfo {
    public String appId;
    public List<String> pluginIdList;
}
