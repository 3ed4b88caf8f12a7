// Stand-in for com.alibaba.ariver.resource.content.PluginResourcePackage (mini-program resources): a plug-in's
// package inside an app; the stand-in holds no content.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

public class PluginResourcePackage implements ResourcePackage {
    public PluginResourcePackage(AppModel appModel, PluginModel plugin, ResourceContext resourceContext) {
    }
}
