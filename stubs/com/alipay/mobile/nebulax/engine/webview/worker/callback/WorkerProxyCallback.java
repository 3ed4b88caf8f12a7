// Stand-in for com.alipay.mobile.nebulax.engine.webview.worker.callback.WorkerProxyCallback (NebulaX web
// engine): binds a JS worker to the engine it serves.
package com.alipay.mobile.nebulax.engine.webview.worker.callback;

import com.alipay.mobile.nebulax.engine.common.EngineProxy;

public class WorkerProxyCallback {
    private final EngineProxy engineProxy;

    public WorkerProxyCallback(EngineProxy engineProxy) {
        this.engineProxy = engineProxy;
    }
}
