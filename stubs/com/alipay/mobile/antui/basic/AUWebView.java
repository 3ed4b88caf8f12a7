// Stand-in for com.alipay.mobile.antui.basic.AUWebView (mPaaS AntUI): the platform WebView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AUWebView extends WebView {
    public AUWebView(Context context) {
        super(context);
    }

    public AUWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
