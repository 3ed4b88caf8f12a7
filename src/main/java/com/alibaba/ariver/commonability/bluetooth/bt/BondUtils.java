/*
 * Thin helpers for Bluetooth pairing that log each result. setPin and createBond call
 * BluetoothDevice methods directly, while removeBond and cancelBondProcess look up the method by
 * name through reflection.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;

public class BondUtils {

    private static final String TAG = "MRBluetooth#BondUtils";

    public static boolean setPin(BluetoothDevice device, byte[] pin) {
        boolean returnValue = false;
        returnValue = device.setPin(pin);
        RVLogger.e(TAG, "setPin:" + returnValue);
        return returnValue;
    }

    public static boolean createBond(BluetoothDevice device) {
        boolean result = device.createBond();
        RVLogger.d(TAG, "createBond:" + result);
        return result;
    }

    public static boolean removeBond(BluetoothDevice device) {
        try {
            boolean result = false;
            // getMethod finds only public methods. Any failure in the lookup, the invocation or
            // the Boolean unboxing is caught, logged and turned into false.
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            removeBondMethod.setAccessible(true);
            result = (Boolean) removeBondMethod.invoke(device);
            RVLogger.d(TAG, "removeBond:" + result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "removeBond", e);
        }
        return false;
    }

    public static boolean cancelBondProcess(BluetoothDevice device) {
        try {
            boolean result = false;
            // Same reflective pattern as removeBond: any exception gives false instead of
            // propagating.
            Method cancelProcessMethod = BluetoothDevice.class.getMethod("cancelBondProcess");
            cancelProcessMethod.setAccessible(true);
            result = (Boolean) cancelProcessMethod.invoke(device);
            RVLogger.d(TAG, "createBond:" + result);
            return result;
        } catch (Exception e) {
            RVLogger.e(TAG, "cancelBondProcess", e);
        }
        return false;
    }
}
