// Stand-in for com.alipay.mobile.nebula.webview.APWebViewClient (Nebula container): told of page loads in an
// APWebView.
package com.alipay.mobile.nebula.webview;

public interface APWebViewClient {
}
