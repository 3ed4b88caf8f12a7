/*
 * Defines the scanner API the BLE code calls and picks one implementation by the running Android
 * SDK level: Q and above get V29, N through P get V24, M gets V23, and anything older gets V21.
 * Callers set filters, start and stop scans keyed by their own LeScanCallback, and call destroy to
 * stop every scan still registered.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import java.util.List;

public abstract class ScannerCompatDelegate {

    /**
     * Bit flags returned by checkConditions. Each value uses its own bit, so one permission flag
     * and one GPS flag can be OR-ed together and then tested with &.
     */
    public static final int CONDITION_GRANTED_LOCATION_PERMISSION = 1;
    public static final int CONDITION_DENIED_LOCATION_PERMISSION = 4;
    public static final int CONDITION_GPS_OPEN_STATE = 2;
    public static final int CONDITION_GPS_CLOSE_STATE = 8;

    public static ScannerCompatDelegate create(BluetoothAdapter adapter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ScannerDelegateImplV29(adapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ScannerDelegateImplV24(adapter);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ScannerDelegateImplV23(adapter);
        } else {
            return new ScannerDelegateImplV21(adapter);
        }
    }

    public abstract void setScannerFilter(List<ScannerFilter> scannerFilterList);

    public abstract boolean startScan(BluetoothAdapter.LeScanCallback callback);

    public abstract void stopScan(BluetoothAdapter.LeScanCallback callback);

    public abstract void destroy();

    public abstract int checkConditions(Context context);
}
