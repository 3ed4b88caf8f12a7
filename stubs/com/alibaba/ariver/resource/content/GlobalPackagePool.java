// Stand-in for com.alibaba.ariver.resource.content.GlobalPackagePool (mini-program resources): the ids of the
// packages every app may load from; the stand-in keeps the ids, it has no package content.
package com.alibaba.ariver.resource.content;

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

    public void add(String appId) {
        appIds.add(appId);
    }
}
