// Stand-in for com.alibaba.ariver.kernel.common.RVProxy (mini-program container): the registry of service
// implementations. The container's own AppManager, config, executor, environment, file-id, RPC and preset-package (none) services are there from
// the start, with an event tracker (logs), per-app KV storage, package paths, screen animations (none) and loading views (none: the container's own); hosts set the rest (or replace these).
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.mpaas.mriver.host.HostAppManager;
import com.mpaas.mriver.host.HostEventTracker;
import com.mpaas.mriver.host.HostKVStorage;
import com.mpaas.mriver.host.HostRpc;
import com.mpaas.mriver.host.HostServices;
import com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy;
import com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    static {
        PROXIES.put(AppManager.class, HostAppManager.INSTANCE);
        PROXIES.put(RVConfigService.class, HostServices.INSTANCE);
        PROXIES.put(RVExecutorService.class, HostServices.INSTANCE);
        PROXIES.put(RVEnvironmentService.class, HostServices.INSTANCE);
        PROXIES.put(RVFileAbilityProxy.class, (RVFileAbilityProxy) AOMPFileTinyAppUtils::encodeToLocalId);
        PROXIES.put(RVRpcProxy.class, HostRpc.INSTANCE);
        PROXIES.put(EventTracker.class, HostEventTracker.INSTANCE);
        PROXIES.put(KVStorageProxy.class, HostKVStorage.INSTANCE);
        PROXIES.put(MRResourcePathProxy.class, new MRResourcePathProxy() { });
        PROXIES.put(ActivityAnimBeanProxy.class, (ActivityAnimBeanProxy) (context, record, startParams) -> null);
        PROXIES.put(SplashViewFactoryProxy.class, (SplashViewFactoryProxy) context -> null);
        PROXIES.put(RVResourcePresetProxy.class, (RVResourcePresetProxy) () -> null);
    }

    private RVProxy() {
    }

    /** The implementation set for type, or null when none is. */
    public static <T extends Proxiable> T get(Class<T> type) {
        return type.cast(PROXIES.get(type));
    }

    /** As get; the stand-in keeps one implementation per type, so the second argument changes nothing. */
    public static <T extends Proxiable> T get(Class<T> type, boolean nullable) {
        return get(type);
    }

    /** As get; the stand-in keeps one implementation for all nodes. */
    public static <T extends Proxiable> T get(Node node, Class<T> type) {
        return get(type);
    }

    public static <T extends Proxiable> void set(Class<T> type, T implementation) {
        PROXIES.put(type, implementation);
    }
}
