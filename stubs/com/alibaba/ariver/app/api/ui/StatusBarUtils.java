// Stand-in for com.alibaba.ariver.app.api.ui.StatusBarUtils (mini-program container): status bar helpers.
package com.alibaba.ariver.app.api.ui;

import android.content.Context;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The status bar's height in pixels from the platform dimension, 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
