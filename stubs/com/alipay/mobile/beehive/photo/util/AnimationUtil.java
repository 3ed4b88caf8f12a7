// Stand-in for com.alipay.mobile.beehive.photo.util.AnimationUtil: the fade used when a photo screen closes.
package com.alipay.mobile.beehive.photo.util;

import android.app.Activity;

public class AnimationUtil {
    public static void fadeInFadeOut(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
