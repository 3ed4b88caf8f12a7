// Stand-in for com.alipay.mobile.antui.basic.AUTextView (mPaaS AntUI): the AntUI text view, here a TextView.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUTextView extends TextView {
    public AUTextView(Context context) {
        super(context);
    }

    public AUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
