// Stand-in for com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper (mini-program
// Bluetooth): whether the app holds a location permission, which Bluetooth discovery needs.
package com.alibaba.ariver.commonability.bluetooth.ble.utils;

import android.Manifest;
import android.content.Context;

public final class BluetoothHelper {
    private BluetoothHelper() {
    }

    public static boolean hasLocationPermission(Context context) {
        return context != null
                && (!PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || !PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }
}
