// Stand-in for com.alibaba.ariver.resource.runtime.ResourceContextManager (mini-program resources): resource
// contexts by app id. No mini-program packages are loaded in this build, so there are none.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

public final class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    /** No packages are loaded here: null. */
    public ResourceContext get(String appId) {
        return null;
    }
}
