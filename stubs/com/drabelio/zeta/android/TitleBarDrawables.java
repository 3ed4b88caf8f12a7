// Stand-in for com.drabelio.zeta.android.TitleBarDrawables (Zeta verification SDK): the title bar
// backgrounds: plain title-bar colour, or the same with a separator line at the bottom.
package com.drabelio.zeta.android;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.drabelio.zeta.R2;

public final class TitleBarDrawables {
    private TitleBarDrawables() {
    }

    public static Drawable plainBackground() {
        return new ColorDrawable(R2.color.titlebar_color());
    }

    public static Drawable lineBackground() {
        int splitColor = ConfigStore.getInstance().getContext()
                .getColor(com.mpaas.android.verify.zeta.R.color.titlebar_split_line_color);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{plainBackground(), new ColorDrawable(splitColor)});
        layers.setLayerGravity(1, android.view.Gravity.BOTTOM);
        layers.setLayerHeight(1, 1);
        return layers;
    }
}
