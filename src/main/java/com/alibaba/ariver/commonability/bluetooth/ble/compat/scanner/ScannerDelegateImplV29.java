/*
 * Limits the permission part of the condition check to fine location alone on Android Q and later,
 * keeping the V24 scanning behaviour and the shared GPS test. The result still combines one
 * permission bit with one GPS bit.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.PermissionUtils;

public class ScannerDelegateImplV29 extends ScannerDelegateImplV24 {

    ScannerDelegateImplV29(BluetoothAdapter adapter){
        super(adapter);
    }

    @Override
    public int checkConditions(Context context) {
        int ret = 0;
        if (PermissionUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ret |= CONDITION_DENIED_LOCATION_PERMISSION;
        } else {
            ret |= CONDITION_GRANTED_LOCATION_PERMISSION;
        }

        if (isGpsEnabled(context)) {
            ret |= CONDITION_GPS_OPEN_STATE;
        } else {
            ret |= CONDITION_GPS_CLOSE_STATE;
        }

        return ret;
    }
}
