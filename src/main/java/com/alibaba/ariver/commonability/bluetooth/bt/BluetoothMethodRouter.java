/*
 * Picks the Android factory for classic Bluetooth RFCOMM sockets that matches a SocketParam.
 * createBluetoothSocket builds a client socket for a device, and listenBluetoothServerSocket opens
 * a listening socket on the adapter. Each accepts only a few exact combinations of encrypt, auth,
 * port, uuid and name. Any other combination, or any type other than classic, logs the param as
 * JSON and returns null. Exceptions from the platform calls reach the caller.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Method;

public class BluetoothMethodRouter {

    private static final String TAG = "MRBluetooth#BluetoothMethodRouter";

    public static BluetoothSocket createBluetoothSocket(BluetoothDevice device, SocketParam param) throws Exception {
        if (device == null || param == null) {
            return null;
        }
        BluetoothSocket socket;
        if (param.type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            // Secure connection by service UUID: encrypt and auth both set, port -1 meaning no
            // channel given, and a UUID present.
            if (param.encrypt && param.auth && param.port == -1 && param.uuid != null) {
                socket = device.createRfcommSocketToServiceRecord(param.uuid);
                RVLogger.d(TAG,"createBluetoothSocket: createRfcommSocketToServiceRecord");
                return socket;
            } else if (param.encrypt && param.auth && param.uuid == null && param.port != -1) {
                Method method = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
                method.setAccessible(true);
                socket = (BluetoothSocket) method.invoke(device, param.port);
                RVLogger.d(TAG,"createBluetoothSocket: createRfcommSocket");
                return socket;
            } else if (!param.encrypt && !param.auth && param.port == -1 && param.uuid != null) {
                socket = device.createInsecureRfcommSocketToServiceRecord(param.uuid);
                RVLogger.d(TAG,"createBluetoothSocket: createInsecureRfcommSocketToServiceRecord");
                return socket;
            }
        }
        RVLogger.d(TAG,"createBluetoothSocket: unknown socket param !" + JSON.toJSON(param));
        return null;
    }

    public static BluetoothServerSocket listenBluetoothServerSocket(BluetoothAdapter bluetoothAdapter, SocketParam param) throws IOException {
        if(bluetoothAdapter == null || param == null){
            return null;
        }
        BluetoothServerSocket serverSocket;
        if(param.type == BluetoothDevice.DEVICE_TYPE_CLASSIC){
            // A server needs a non-empty service name and a UUID. auth and encrypt must both be
            // true for a secure listener, or both false for an insecure one.
            if (!TextUtils.isEmpty(param.name) && param.uuid != null && param.auth && param.encrypt) {
                serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(param.name,param.uuid);
                RVLogger.d(TAG,"listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                return serverSocket;
            }else if (!TextUtils.isEmpty(param.name) && param.uuid != null && !param.auth && !param.encrypt) {
                serverSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(param.name,param.uuid);
                RVLogger.d(TAG,"listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                return serverSocket;
            }
        }
        RVLogger.d(TAG,"listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(param));
        return null;
    }
}
