// Stand-in for com.mpaas.mriver.engine.MRRender (mPaaS mini-program engine): a render over a web view. The
// stand-in container's pages are not rendered by one.
package com.mpaas.mriver.engine;

import com.alibaba.ariver.engine.api.Render;

public interface MRRender extends Render {
    MRWebView getWebView();
}
