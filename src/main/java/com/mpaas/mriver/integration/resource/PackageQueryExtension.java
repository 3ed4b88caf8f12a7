/*
 * Supplies the resource packages for a mini-program's resource context. It gives a
 * MainResourcePackage for the main bundle and a PluginResourcePackage for each plugin. An optional
 * shared package is also added, but only when TinyAppConfig allows collecting it for this app id
 * and tiny-app flag. createPluginPackage swaps in the plugin model from RVPluginResourceManager
 * when one is returned. The lifecycle hooks are empty.
 */
package com.mpaas.mriver.integration.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.mpaas.mriver.integration.config.TinyAppConfig;

import java.util.HashSet;
import java.util.Set;

public class PackageQueryExtension implements PackageQueryPoint {
    private static final String TAG = "PackageQueryExtension";
    private static final String TINY_WEB_APPX_T2_COMMON_APPID = "68688061";

    @Override
    public ResourcePackage getMainPackage(ResourceContext resourceContext) {
        return new MainResourcePackage(resourceContext);
    }

    @Override
    public Set<ResourcePackage> getResourcePackages(ResourceContext resourceContext) {
        // A new set is built on each call; it is empty when the config check fails.
        Set<ResourcePackage> resourcePackages = new HashSet<>();
        if (TinyAppConfig.getInstance().isCollectT2(resourceContext.getAppId(), resourceContext.getApp().isTinyApp())) {
            // The package that GlobalPackagePool.add returns for the fixed id is the one placed in
            // the set.
            resourcePackages.add(GlobalPackagePool.getInstance().add(TINY_WEB_APPX_T2_COMMON_APPID));
        }
        return resourcePackages;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public ResourcePackage createPluginPackage(AppModel appModel, PluginModel plugin, ResourceContext resourceContext) {
        // Empty-string defaults let a null plugin still run the lookup, with "" for both id and
        // version.
        String pluginId = "";
        String version = "";
        if (plugin != null) {
            pluginId = plugin.getAppId();
            // A version is passed only when the plugin pins one; otherwise the lookup gets "".
            if (plugin.isSpecified_version()) {
                version = plugin.getVersion();
            }
        }
        PluginModel required = RVProxy.get(RVPluginResourceManager.class).getRequiredPlugin(pluginId, version);
        if (required != null) {
            // The flag is recomputed from whether a version was requested; for example, an
            // unpinned plugin yields version "", so the flag is set to false.
            required.setSpecified_version(!TextUtils.isEmpty(version));
            plugin = required;
        }
        RVLogger.d(TAG, "createPluginPackage plugin: " + pluginId + " " + version + " " + plugin + " " + required);
        // If the manager returns no model, the original plugin argument is used, even when it is
        // null.
        return new PluginResourcePackage(appModel, plugin, resourceContext);
    }
}
