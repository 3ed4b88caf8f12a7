// Stand-in for com.drabelio.zeta.android.BrightnessUtils (Zeta verification SDK): the screen brightness
// (system setting, 0-255) and the window's own brightness.
package com.drabelio.zeta.android;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public final class BrightnessUtils {
    private BrightnessUtils() {
    }

    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** Sets this window's brightness, level 0-255. */
    public static void setBrightness(Activity activity, int level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0, Math.min(255, level)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
