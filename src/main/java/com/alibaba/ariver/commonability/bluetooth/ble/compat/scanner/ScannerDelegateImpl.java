/*
 * Scans through the legacy BluetoothAdapter.startLeScan API. Service UUID filters go to the
 * adapter, while device name and address filters are applied inside a wrapper callback that sits
 * between the adapter and the caller's callback. A map ties each caller callback to its wrapper,
 * so stopScan and destroy can hand the adapter the same object the scan was started with. UUIDs
 * are read once when a scan starts, but the wrapper reads the name and address lists on every
 * result, so changing them also changes what a running scan delivers.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScannerDelegateImpl extends ScannerCompatDelegate {
    private static final String TAG = "MRBluetooth#ScannerDelegateImpl";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Keyed by the caller's callback, with the wrapper registered at the adapter as the value, so
     * each caller callback has at most one wrapper.
     */
    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> mLeScanClients
            = new ArrayMap<>();

    private List<String> mServiceUUIDs = new ArrayList<>();
    private List<String> mDeviceNames = new ArrayList<>();
    private List<String> mDeviceAddress = new ArrayList<>();

    ScannerDelegateImpl(BluetoothAdapter adapter) {
        mBluetoothAdapter = adapter;
    }

    public void setScannerFilter(List<ScannerFilter> scannerFilterList) {
        // Clearing first makes each call replace the previous filters. A null or empty list leaves
        // all three lists empty, which disables every filter.
        mServiceUUIDs.clear();
        mDeviceNames.clear();
        mDeviceAddress.clear();
        if (scannerFilterList != null && !scannerFilterList.isEmpty()) {
            for (ScannerFilter scannerFilter : scannerFilterList) {
                if (!TextUtils.isEmpty(scannerFilter.serviceUUID)) {
                    mServiceUUIDs.add(scannerFilter.serviceUUID);
                }

                if (!TextUtils.isEmpty(scannerFilter.deviceName)) {
                    mDeviceNames.add(scannerFilter.deviceName);
                }

                if (!TextUtils.isEmpty(scannerFilter.deviceAddress)) {
                    mDeviceAddress.add(scannerFilter.deviceAddress);
                }
            }
        }
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback callback) {
        // Returns false without registering anything when there is no adapter or no callback.
        if (getBluetoothAdapter() == null || null == callback) {
            return false;
        }

        BluetoothAdapter.LeScanCallback leScanCallback = createLeScanCallbackWrapper(callback);
        // Starting again with the same callback first stops the earlier scan, so the old wrapper
        // is not left running without a map entry.
        if (getLeScanClients().containsKey(callback)) {
            stopScan(callback);
        }
        getLeScanClients().put(callback, leScanCallback);
        UUID[] serviceUUIDs = new UUID[mServiceUUIDs.size()];
        for (int index = 0; index < serviceUUIDs.length; index++) {
            // A malformed UUID string makes UUID.fromString throw IllegalArgumentException. With
            // no UUID filters the array has length zero.
            serviceUUIDs[index] = UUID.fromString(mServiceUUIDs.get(index));
        }
        return getBluetoothAdapter().startLeScan(serviceUUIDs, leScanCallback);
    }

    private BluetoothAdapter.LeScanCallback createLeScanCallbackWrapper(
            final BluetoothAdapter.LeScanCallback callback) {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (device != null && callback != null) {
                    // With no name or address filters, every device passes through. Otherwise a
                    // device passes when its address or its name matches any entry. For example,
                    // filters for address A and name X let through a device named X at address B.
                    if(mDeviceAddress.isEmpty() && mDeviceNames.isEmpty()){
                        RVLogger.d(TAG, "onLeScan#device:" +device.getAddress() +",rssi:" + rssi + ",scanRecord" +scanRecord);
                        callback.onLeScan(device, rssi, scanRecord);
                    }else if(mDeviceAddress.contains(device.getAddress()) || mDeviceNames.contains(device.getName())){
                        RVLogger.d(TAG, "onLeScan#device:" +device.getAddress() +",rssi:" + rssi + ",scanRecord" +scanRecord);
                        callback.onLeScan(device, rssi, scanRecord);
                    }
                }
            }
        };
    }

    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback>
    getLeScanClients() {
        return mLeScanClients;
    }


    @Override
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null
                || null == callback
                || !getLeScanClients().containsKey(callback)) {
            return;
        }
        BluetoothAdapter.LeScanCallback scanCallback = getLeScanClients().get(callback);
        if (scanCallback == null) {
            return;
        }
        getBluetoothAdapter().stopLeScan(scanCallback);
        // The entry is removed only after stopLeScan has been called with the stored wrapper.
        getLeScanClients().remove(callback);
    }

    @Override
    public void destroy() {
        if (getLeScanClients().isEmpty()) {
            return;
        }

        for (BluetoothAdapter.LeScanCallback callback : getLeScanClients().values()) {
            getBluetoothAdapter().stopLeScan(callback);
        }
        getLeScanClients().clear();
    }

    @Override
    public int checkConditions(Context context) {
        // This path always reports GPS on and permission granted, that is 2 | 1 = 3.
        return CONDITION_GPS_OPEN_STATE | CONDITION_GRANTED_LOCATION_PERMISSION;
    }
}
