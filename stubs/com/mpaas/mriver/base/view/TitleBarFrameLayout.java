// Stand-in for com.mpaas.mriver.base.view.TitleBarFrameLayout (mPaaS mini-program container): the frame of a
// title bar, here a plain FrameLayout.
package com.mpaas.mriver.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TitleBarFrameLayout extends FrameLayout {
    public TitleBarFrameLayout(Context context) {
        super(context);
    }

    public TitleBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
