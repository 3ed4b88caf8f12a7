// Stand-in for com.alibaba.ariver.kernel.common.RVProxy (mini-program container): the registry of service
// implementations. The container's own AppManager is there from the start; hosts set the rest.
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.app.api.AppManager;
import com.mpaas.mriver.host.HostAppManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    static {
        PROXIES.put(AppManager.class, HostAppManager.INSTANCE);
    }

    private RVProxy() {
    }

    /** The implementation set for type, or null when none is. */
    public static <T extends Proxiable> T get(Class<T> type) {
        return type.cast(PROXIES.get(type));
    }

    public static <T extends Proxiable> void set(Class<T> type, T implementation) {
        PROXIES.put(type, implementation);
    }
}
