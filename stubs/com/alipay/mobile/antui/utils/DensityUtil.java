// Stand-in for com.alipay.mobile.antui.utils.DensityUtil (AntUI): dp to pixels by the display density.
package com.alipay.mobile.antui.utils;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
