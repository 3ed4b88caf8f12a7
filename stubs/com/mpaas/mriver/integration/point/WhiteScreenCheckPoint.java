// Stand-in for com.mpaas.mriver.integration.point.WhiteScreenCheckPoint (mPaaS mini-program integration): an
// extension that checks a page for a blank ("white") screen.
package com.mpaas.mriver.integration.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.mpaas.mriver.engine.MRWebView;

public interface WhiteScreenCheckPoint extends Extension {
    void checkDSLError(Page page, MRWebView webView, boolean onPause, int delayMillis, DSLCheckCallback callback);
}
