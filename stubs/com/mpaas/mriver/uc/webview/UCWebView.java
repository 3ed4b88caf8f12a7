// Stand-in for com.mpaas.mriver.uc.webview.UCWebView (mPaaS mini-program UC web view): a web view of the UC
// kernel, which is not shipped, so none is made.
package com.mpaas.mriver.uc.webview;

public class UCWebView {
}
