/*
 * Finds the preset package version for an app id through the RVResourcePresetProxy that RVProxy
 * supplies, and returns null when the proxy gives no package map or the map has no entry for that
 * id.
 */
package com.mpaas.mriver.resource.biz.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

import java.util.Map;

public class PresetUtil {

    public static String getPresetVersion(String appId) {
        RVResourcePresetProxy presetProxy = RVProxy.get(RVResourcePresetProxy.class);
        Map<String, RVResourcePresetProxy.PresetPackage> presetPackageMap = presetProxy.getPresetPackage();
        if (presetPackageMap != null) {
            RVResourcePresetProxy.PresetPackage pkg = presetPackageMap.get(appId);
            if (pkg != null) {
                return pkg.getVersion();
            }
        }
        return null;
    }
}
