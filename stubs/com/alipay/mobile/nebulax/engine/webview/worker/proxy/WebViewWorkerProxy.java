// Stand-in for com.alipay.mobile.nebulax.engine.webview.worker.proxy.WebViewWorkerProxy (NebulaX web engine):
// the JS worker run in a web view. No web kernel is shipped, so no worker runs and it has no id.
package com.alipay.mobile.nebulax.engine.webview.worker.proxy;

import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.webview.worker.callback.WorkerProxyCallback;

public class WebViewWorkerProxy implements WorkerProxy {
    private WorkerProxyCallback callback;

    @Override
    public void init(WorkerProxyCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getWorkerId() {
        return null;
    }

    @Override
    public void release() {
        callback = null;
    }
}
