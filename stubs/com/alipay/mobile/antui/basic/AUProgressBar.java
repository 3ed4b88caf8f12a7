// Stand-in for com.alipay.mobile.antui.basic.AUProgressBar (AntUI progress bar): android's ProgressBar.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AUProgressBar extends ProgressBar {
    public AUProgressBar(Context context) {
        super(context);
    }

    public AUProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
