// Stand-in for com.alibaba.ariver.kernel.common.utils.DimensionUtil (mini-program kernel): dp to pixels.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dip) {
        return Math.round(dip * getDensity(context));
    }
}
