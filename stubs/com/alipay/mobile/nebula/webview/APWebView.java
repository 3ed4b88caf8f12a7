// Stand-in for com.alipay.mobile.nebula.webview.APWebView (Nebula container): a web view of the kernel in use.
// No web kernel is shipped, so none is made.
package com.alipay.mobile.nebula.webview;

public interface APWebView {
}
