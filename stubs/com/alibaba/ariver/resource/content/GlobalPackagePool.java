// Stand-in for com.alibaba.ariver.resource.content.GlobalPackagePool (mini-program resources): the ids of the
// packages every app may load from; the stand-in keeps the ids, it has no package content.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class GlobalPackagePool {
    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();
    private final Set<String> appIds = new CopyOnWriteArraySet<>();

    private GlobalPackagePool() {
    }

    public static GlobalPackagePool getInstance() {
        return INSTANCE;
    }

    /** Adds the id; the answer is the (contentless) package of that id. */
    public ResourcePackage add(String appId) {
        appIds.add(appId);
        return new ResourcePackage() {
        };
    }
}
