// Stand-in for com.mpaas.mriver.integration.halfscreen.titlebar.RoundedRelativeLayout (Mriver container): a
// RelativeLayout whose top corners can be rounded (12dp) by clipping to a rounded outline.
package com.mpaas.mriver.integration.halfscreen.titlebar;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RoundedRelativeLayout extends RelativeLayout {
    public RoundedRelativeLayout(Context context) {
        super(context);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRounded(boolean rounded) {
        final float radius = 12 * getResources().getDisplayMetrics().density;
        setOutlineProvider(!rounded ? ViewOutlineProvider.BACKGROUND : new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // extends below the bottom edge so only the top corners show rounded
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
            }
        });
        setClipToOutline(rounded);
    }
}
