// Stand-in for com.drabelio.zeta.zface.ui.ZetaCameraView (Zeta verification SDK, face UI API): the
// container of the camera preview that the UI adapter places and sizes.
package com.drabelio.zeta.zface.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ZetaCameraView extends FrameLayout {
    public ZetaCameraView(Context context) {
        super(context);
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
}
