// Stand-in for com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy (mini-program resources): the
// packages preset in the app, by app id; found through RVProxy. The stand-in container presets none.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface RVResourcePresetProxy extends Proxiable {
    /** The preset packages by app id, or null when there are none. */
    Map<String, PresetPackage> getPresetPackage();

    /** One preset package. */
    interface PresetPackage {
        String getVersion();
    }
}
