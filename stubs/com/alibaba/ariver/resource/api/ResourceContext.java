// Stand-in for com.alibaba.ariver.resource.api.ResourceContext (mini-program resources): the app whose
// packages are being looked up.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.content.ResourceProvider;

public class ResourceContext {
    private final App app;

    public ResourceContext(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }

    public String getAppId() {
        return app == null ? null : app.getAppId();
    }

    /** The provider of the app's package files: none, as no packages are loaded here. */
    public ResourceProvider getContentProvider() {
        return null;
    }
}
