// Stand-in for com.alibaba.ariver.resource.content.MainResourcePackage (mini-program resources): an app's own
// package; the stand-in holds no content.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;

public class MainResourcePackage implements ResourcePackage {
    private final String appId;

    public MainResourcePackage(ResourceContext resourceContext) {
        this.appId = resourceContext == null ? null : resourceContext.getAppId();
    }

    @Override
    public String appId() {
        return appId;
    }
}
