/*
 * Adds the Android M runtime-permission and location-service checks to the BluetoothLeScanner path
 * and supplies its own default scan settings. checkConditions returns exactly one
 * location-permission bit OR-ed with exactly one GPS bit. For example, when location services are
 * off, the result contains 8 plus one permission bit.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.PermissionUtils;

public class ScannerDelegateImplV23 extends ScannerDelegateImplV21 {

    ScannerDelegateImplV23(BluetoothAdapter adapter){
        super(adapter);
    }

    @Override
    public int checkConditions(Context context) {
        int ret = 0;
        if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ret |= CONDITION_DENIED_LOCATION_PERMISSION;
        } else {
            ret |= CONDITION_GRANTED_LOCATION_PERMISSION;
        }

        // isGpsEnabled is static and protected so that V29 reuses the same GPS test.
        if (isGpsEnabled(context)) {
            ret |= CONDITION_GPS_OPEN_STATE;
        } else {
            ret |= CONDITION_GPS_CLOSE_STATE;
        }

        return ret;
    }

    protected static boolean isGpsEnabled(Context context) {
        return PermissionUtils.isGpsEnabled(context);
    }

    @Override
    protected ScanSettings createDefaultScanSettings() {
        return new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }
}
