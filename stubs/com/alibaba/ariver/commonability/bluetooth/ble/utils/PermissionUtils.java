// Stand-in for com.alibaba.ariver.commonability.bluetooth.ble.utils.PermissionUtils (mini-program
// Bluetooth): permission and GPS checks for BLE scanning. checkPermission is true when the permission
// is still missing, i.e. it must be requested.
package com.alibaba.ariver.commonability.bluetooth.ble.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
