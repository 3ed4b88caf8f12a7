// Stand-in for com.alipay.mobile.nebula.provider.ServiceWorkerControllerProviderProxy (Nebula container): holds
// the NebulaX provider that service workers use.
package com.alipay.mobile.nebula.provider;

public final class ServiceWorkerControllerProviderProxy {
    private static final ServiceWorkerControllerProviderProxy INSTANCE = new ServiceWorkerControllerProviderProxy();

    private volatile Object nxProvider;

    private ServiceWorkerControllerProviderProxy() {
    }

    public static ServiceWorkerControllerProviderProxy getInstance() {
        return INSTANCE;
    }

    public void setNxProvider(Object provider) {
        nxProvider = provider;
    }
}
