// Stand-in for com.alipay.mobile.antui.iconfont.AUIconView (AntUI icon-font view): a TextView that shows its text.
package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AUIconView extends TextView {
    public AUIconView(Context context) {
        super(context);
    }

    public AUIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
