// Stand-in for com.alibaba.ariver.resource.api.extension.PackageQueryPoint (mini-program resources): an extension
// that names the packages an app loads: its main package, extra packages and plug-in packages.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Set;

public interface PackageQueryPoint extends Extension {
    ResourcePackage getMainPackage(ResourceContext resourceContext);

    Set<ResourcePackage> getResourcePackages(ResourceContext resourceContext);

    ResourcePackage createPluginPackage(AppModel appModel, PluginModel plugin, ResourceContext resourceContext);
}
