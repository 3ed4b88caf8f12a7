// Stand-in for com.mpaas.mriver.nebula.api.webview.APWebView (mPaaS mini-program web kernel): a web view of the
// kernel in use. The stand-in has no web kernel, so none is made.
package com.mpaas.mriver.nebula.api.webview;

public interface APWebView {
}
