// Stand-in for com.alibaba.ariver.app.api.ui.StatusBarUtils (mini-program container): status bar helpers.
package com.alibaba.ariver.app.api.ui;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** The status bar's height in pixels from the platform dimension, 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether pages may draw under a coloured status bar (every supported platform can). */
    public static boolean isSupport() {
        return true;
    }

    /** Whether the container's config allows it; on by default here. */
    public static boolean isConfigSupport() {
        return true;
    }

    /** Gives the activity's status bar this colour, drawn by the window. */
    public static void setTransparentColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
