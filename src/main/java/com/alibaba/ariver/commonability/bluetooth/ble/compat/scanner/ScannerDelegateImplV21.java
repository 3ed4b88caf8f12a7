/*
 * Scans through BluetoothLeScanner, which takes ScanFilter lists and ScanSettings, instead of the
 * legacy adapter call. Each ScannerFilter becomes one platform ScanFilter. Results flow from the
 * platform ScanCallback through a wrapper into the caller's LeScanCallback, and a map from caller
 * callback to wrapper lets stopScan and destroy stop the right platform scan. Settings are built
 * lazily on the first start unless setScanSettings supplied them. Subclasses change the default
 * settings or the wrapper through the two protected factory methods.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScannerDelegateImplV21 extends ScannerDelegateImpl {
    private static final String TAG = "MRBluetooth#ScannerDelegateImplV21";
    private ScanSettings mSettings;

    private List<ScanFilter> mFilters = new ArrayList<>();
    /**
     * Holds this path's caller-to-wrapper mapping. The superclass keeps its own separate map,
     * which these overrides do not touch.
     */
    private Map<BluetoothAdapter.LeScanCallback, ScanCallback> mLeScanClients = new ArrayMap<>();

    ScannerDelegateImplV21(BluetoothAdapter adapter) {
        super(adapter);
    }

    private List<ScanFilter> getFilters() {
        return mFilters;
    }

    public void setScanSettings(ScanSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setScannerFilter(List<ScannerFilter> scannerFilterList) {
        // Each call replaces the previous filters. Within one ScanFilter every set field must
        // match, and a result matches the list if it matches any filter. Null fields impose no
        // criterion. An invalid address or a malformed UUID string makes the builder throw.
        getFilters().clear();
        if (scannerFilterList != null && !scannerFilterList.isEmpty()) {
            for (ScannerFilter scannerFilter : scannerFilterList) {
                ScanFilter filter = new ScanFilter.Builder()
                        .setDeviceAddress(scannerFilter.deviceAddress)
                        .setDeviceName(scannerFilter.deviceName)
                        .setServiceUuid(TextUtils.isEmpty(scannerFilter.serviceUUID)
                                ? null : ParcelUuid.fromString(scannerFilter.serviceUUID))
                        .build();
                getFilters().add(filter);
            }
        }
    }

    protected ScanSettings getScanSettings() {
        // Built once and then reused, so setScanSettings only affects scans started after it is
        // called.
        if (mSettings == null) {
            mSettings = createDefaultScanSettings();
        }
        return mSettings;
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null || null == callback) {
            return false;
        }
        BluetoothLeScanner bluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off. In that case the call fails
        // without registering the callback.
        if (bluetoothLeScanner == null) {
            return false;
        }
        if (getLeScanClients().containsKey(callback)) {
            stopScan(callback);
        }

        ScanCallback scanCallback = createScanCallbackWrapper(callback);
        getLeScanClients().put(callback, scanCallback);
        // Returns true once the request is handed to the scanner. A failure to start arrives later
        // through onScanFailed, which only logs the error code.
        bluetoothLeScanner.startScan(getFilters(), getScanSettings(), scanCallback);
        return true;
    }

    protected ScanCallback createScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (callback != null && result.getDevice() != null) {
                    // scanRecord stays null when the result carries no record bytes, so callers
                    // must accept a null array.
                    byte[] scanRecord = null;
                    if (result.getScanRecord() != null && result.getScanRecord().getBytes() != null) {
                        scanRecord = result.getScanRecord().getBytes();
                    }
                    RVLogger.d(TAG, "onLeScan#device:" +result.getDevice().getAddress() +",rssi:" + result.getRssi() + ",scanRecord" +Arrays.toString(scanRecord));
                    callback.onLeScan(result.getDevice(), result.getRssi(), scanRecord);
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
            }

            @Override
            public void onScanFailed(int errorCode) {
                RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
            }
        };
    }

    Map<BluetoothAdapter.LeScanCallback, ScanCallback> getLeScanClients() {
        return mLeScanClients;
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null
                || null == callback
                || !getLeScanClients().containsKey(callback)) {
            return;
        }
        // Because the entry is removed before the scanner is fetched, the mapping is dropped even
        // when no scanner is returned.
        ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {
            return;
        }
        BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    protected ScanSettings createDefaultScanSettings() {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    @Override
    public void destroy() {
        if (getLeScanClients().isEmpty()) {
            return;
        }
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        // The map is cleared only when a scanner was available to stop the wrapped scans.
        if (scanner != null) {
            for (ScanCallback callback : getLeScanClients().values()) {
                scanner.stopScan(callback);
            }
            getLeScanClients().clear();
        }
    }


}
