// Stand-in for io.rong.imkit.utils.ToastUtils (RongCloud IMKit): shows a toast.
package io.rong.imkit.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
