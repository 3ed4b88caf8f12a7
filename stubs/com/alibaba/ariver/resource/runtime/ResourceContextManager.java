// Stand-in for com.alibaba.ariver.resource.runtime.ResourceContextManager (mini-program resources): resource
// contexts by app id.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();
    private final Map<String, ResourceContext> contexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    /** The context kept for appId, or null. */
    public ResourceContext get(String appId) {
        return appId == null ? null : contexts.get(appId);
    }

    public void put(String appId, ResourceContext context) {
        contexts.put(appId, context);
    }
}
