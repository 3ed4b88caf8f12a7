// Stand-in for io.rong.imkit.utils.RongUtils (RongCloud IMKit): dp to px with the system density, and
// whether a location provider is on.
package io.rong.imkit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.location.LocationManager;

public final class RongUtils {
    private RongUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
