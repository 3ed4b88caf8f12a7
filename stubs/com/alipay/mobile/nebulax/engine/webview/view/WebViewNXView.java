// Stand-in for com.alipay.mobile.nebulax.engine.webview.view.WebViewNXView (NebulaX web engine): a page view
// over a web view. No web kernel is shipped, so its web view renders nothing.
package com.alipay.mobile.nebulax.engine.webview.view;

import android.app.Activity;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.common.EngineProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;

public class WebViewNXView implements NXView {
    private final APWebView webView = new APWebView() {
        @Override
        public String getType() {
            return "NONE";
        }
    };

    public WebViewNXView(EngineProxy engineProxy, Activity activity, Node root, InitParams initParams, CreateParams createParams) {
    }

    public APWebView getWebView() {
        return webView;
    }
}
