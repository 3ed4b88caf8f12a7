// Stand-in for com.alipay.mobile.nebulauc.impl.UCWebView (Nebula UC adapter): an APWebView over the UC kernel.
// The kernel is not shipped, so none is made.
package com.alipay.mobile.nebulauc.impl;

import com.alipay.mobile.nebula.webview.APWebView;

public class UCWebView implements APWebView {
    @Override
    public String getType() {
        return "UC";
    }
}
