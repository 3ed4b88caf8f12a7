// Stand-in for com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker (mini-program resources): whether an
// app ships as an appx-ng "solo" package, as its extend info "appxNgSoloPackageType" says.
package com.alibaba.ariver.resource.api.appxng;

import com.alibaba.ariver.resource.api.models.AppModel;

public final class AppxNgRuntimeChecker {
    private AppxNgRuntimeChecker() {
    }

    public static boolean requireAppxNgSoloPackage(AppModel appModel) {
        return appModel != null && appModel.getExtendInfos().getIntValue("appxNgSoloPackageType") == 1;
    }
}
