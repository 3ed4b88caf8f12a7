// Stand-in for com.alipay.mobile.antui.basic.AUToast (mPaaS AntUI): a platform Toast (the icon type is not drawn).
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Toast;

public final class AUToast {
    private AUToast() {
    }

    public static Toast makeToast(Context context, int iconType, int textRes, int duration) {
        return Toast.makeText(context, textRes, duration);
    }
}
