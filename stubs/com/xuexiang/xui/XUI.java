// Stand-in for com.xuexiang.xui.XUI (XUI library).
package com.xuexiang.xui;

import android.app.Activity;

public final class XUI {
    private XUI() {
    }

    /**
     * The library would switch the activity to its own phone/tablet theme here. This stand-in brings no
     * theme resources and no themed widgets, so the activity keeps the theme its manifest entry gives.
     */
    public static void initTheme(Activity activity) {
    }
}
