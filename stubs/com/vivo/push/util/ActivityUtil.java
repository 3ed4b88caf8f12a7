// Stand-in for com.vivo.push.util.ActivityUtil (vivo push SDK): whether the system shows bold text.
package com.vivo.push.util;

import android.app.Activity;
import android.os.Build;

public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static boolean isSystemBold(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && activity.getResources().getConfiguration().fontWeightAdjustment > 0;
    }
}
