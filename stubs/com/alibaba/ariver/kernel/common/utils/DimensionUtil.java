// Stand-in for com.alibaba.ariver.kernel.common.utils.DimensionUtil (mini-program kernel): dp to pixels with the
// display density of the context.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public final class DimensionUtil {
    private DimensionUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
