// Stand-in for com.alipay.mobile.nebula.webview.APWebChromeClient (Nebula container): told of titles, progress
// and dialogs of an APWebView.
package com.alipay.mobile.nebula.webview;

public interface APWebChromeClient {
}
