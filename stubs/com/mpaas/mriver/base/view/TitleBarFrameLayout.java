// Stand-in for com.mpaas.mriver.base.view.TitleBarFrameLayout (mPaaS mini-program container): the frame of a
// title bar, here a FrameLayout whose background colour (and its alpha) can be set, and that can keep touches
// from the page below.
package com.mpaas.mriver.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TitleBarFrameLayout extends FrameLayout {
    private ColorDrawable contentBg;
    private boolean preventTouchEvent;
    public TitleBarFrameLayout(Context context) {
        super(context);
    }

    public TitleBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bar's background colour (made and set as background on first use). */
    public ColorDrawable getContentBgView() {
        if (contentBg == null) {
            contentBg = new ColorDrawable(0xFFFFFFFF);
            setBackground(contentBg);
        }
        return contentBg;
    }

    /** With true, touches on the bar stop at it instead of reaching the page below. */
    public void setPreventTouchEvent(boolean preventTouchEvent) {
        this.preventTouchEvent = preventTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return preventTouchEvent || super.onTouchEvent(event);
    }
}
