// Stand-in for com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy (NebulaX engine): the JS worker behind an
// engine's pages.
package com.alipay.mobile.nebulax.engine.api.worker;

import com.alipay.mobile.nebulax.engine.webview.worker.callback.WorkerProxyCallback;

public interface WorkerProxy {
    void init(WorkerProxyCallback callback);

    String getWorkerId();

    void release();
}
