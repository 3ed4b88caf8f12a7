// Stand-in for com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager (mini-program resources): finds the
// installed plug-in that a request for an id and version should use.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface RVPluginResourceManager extends Proxiable {
    /** The plug-in to use, or null when none is installed. */
    PluginModel getRequiredPlugin(String pluginId, String version);
}
