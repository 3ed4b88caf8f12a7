// Stand-in for com.alibaba.ariver.app.api.ui.StateListUtils (mini-program container): button text colours that
// dim while pressed.
package com.alibaba.ariver.app.api.ui;

import android.content.res.ColorStateList;

public final class StateListUtils {
    private StateListUtils() {
    }

    /** color, at half its alpha while pressed. */
    public static ColorStateList getStateColor(int color) {
        int pressed = (color & 0x00FFFFFF) | ((color >>> 25) << 24);
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressed, color});
    }
}
