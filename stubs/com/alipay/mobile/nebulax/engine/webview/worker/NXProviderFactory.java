// Stand-in for com.alipay.mobile.nebulax.engine.webview.worker.NXProviderFactory (NebulaX web engine): the
// provider that lets service workers reach the engine. No web kernel is shipped, so there is none.
package com.alipay.mobile.nebulax.engine.webview.worker;

public final class NXProviderFactory {
    private NXProviderFactory() {
    }

    public static Object getProvider() {
        return null;
    }
}
