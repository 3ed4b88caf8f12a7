/*
 * Holds a single BluetoothGatt and tears it down in onDestroy by disconnecting, refreshing the
 * device cache, then closing. The connectGatt overloads return the stored gatt. Static helpers
 * reach BluetoothDevice.connectGatt and BluetoothGatt.refresh through reflection, logging any
 * failure instead of throwing.
 */
package com.alibaba.ariver.commonability.bluetooth.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;

public class BLEDevice {

    private static final String TAG = "MRBluetooth#BLEDevice";

    private int mRetryCount = 0;

    private BluetoothGatt mBluetoothGatt;

    public BLEDevice() {

    }

    /**
     * Delegates to the four-argument overload with transport 0.
     */
    public BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        return connectGatt(context, autoConnect, callback, 0);
    }

    public BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        return this.mBluetoothGatt;
    }

    /**
     * Resolves the four-argument connectGatt at runtime; any lookup or invocation failure is
     * logged and null is returned.
     */
    private static BluetoothGatt reflectConnect(BluetoothDevice device, Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        BluetoothGatt bluetoothGatt = null;
        try {
            Method method = BluetoothDevice.class.getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
            bluetoothGatt = (BluetoothGatt) method.invoke(device,
                    context,
                    autoConnect,
                    callback,
                    transport);
        } catch (Exception e) {
            RVLogger.e(TAG, "Failed to reflect connectGatt method", e);
        }
        return bluetoothGatt;
    }

    /**
     * Calls the non-public refresh method by name and logs its boolean result. A null gatt is
     * skipped, and any exception, including a missing method, is caught and logged.
     */
    public static void refreshDevice(BluetoothGatt bluetoothGatt) {
        try {
            Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
            if (null != refreshMethod && bluetoothGatt != null) {
                RVLogger.d(TAG, "refreshDeviceCache, is success:  " + ((Boolean) refreshMethod.invoke(bluetoothGatt)).booleanValue());
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "exception occur while refreshing device: ", e);
        }
    }

    /**
     * Refresh runs between disconnect and close, so the gatt has not yet been closed when refresh
     * is invoked.
     */
    protected void onDestroy() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
        refreshDevice(mBluetoothGatt);
        mBluetoothGatt.close();
    }

}
