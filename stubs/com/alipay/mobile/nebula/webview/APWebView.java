// Stand-in for com.alipay.mobile.nebula.webview.APWebView (Nebula container): a web view of the kernel in use.
// No web kernel is shipped, so the views made render nothing.
package com.alipay.mobile.nebula.webview;

public interface APWebView {
    /** Which kernel the view runs on. */
    String getType();
}
