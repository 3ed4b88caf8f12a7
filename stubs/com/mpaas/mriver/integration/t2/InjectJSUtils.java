// Stand-in for com.mpaas.mriver.integration.t2.InjectJSUtils (mPaaS mini-program integration): asks a page's
// web view for its first-render (T2) timing. No script runs in the stand-in container, so nothing is
// collected: the callback gets null at once.
package com.mpaas.mriver.integration.t2;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.resource.api.models.T2PageInfo;
import com.mpaas.mriver.engine.MRWebView;

public final class InjectJSUtils {
    private InjectJSUtils() {
    }

    public static void collectJST2OnRender(MRWebView webView, T2PageInfo info, Page page, T2Callback callback) {
        callback.invoke(null);
    }
}
