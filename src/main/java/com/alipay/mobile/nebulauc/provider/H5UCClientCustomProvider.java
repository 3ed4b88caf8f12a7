/*
 * Declares a hook that builds the UC web view client and chrome client for a web view, each from
 * the generic Nebula client passed in alongside it.
 */
package com.alipay.mobile.nebulauc.provider;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.UCWebChromeClient;
import com.alipay.mobile.nebulauc.impl.UCWebViewClient;

public interface H5UCClientCustomProvider {
    UCWebViewClient createWebViewClient(APWebView webView, APWebViewClient webViewClient);

    UCWebChromeClient createWebViewChromeClient(APWebView webView, APWebChromeClient chromeClient);
}
