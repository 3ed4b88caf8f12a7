// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.BluetoothService (mini-program Bluetooth):
// the classic-Bluetooth service contract that BluetoothServiceImpl fulfils for the JSAPI bridge.
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.content.Context;

import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;

import java.util.Collection;
import java.util.List;

public interface BluetoothService {
    void onCreate(Context context);

    void setBluetoothCallback(BluetoothSocketCallback callback);

    void write(String socketId, byte[] bytes, OnSendMessageListener listener);

    Response createBluetoothSocket(String address, String socketId, SocketParam socketParam);

    Response connect(String socketId);

    Response closeBluetoothSocket(String socketId);

    Response startBluetoothDevicesDiscovery(boolean allowDuplicate, int interval);

    Response stopBluetoothDevicesDiscovery();

    void makeBluetoothPair(String deviceId, byte[] pin, int timeout, OnBondStateListener listener);

    void cancelBluetoothPair(String deviceId, OnBondStateListener listener);

    List<BluetoothDeviceMirror> getBluetoothPairs();

    Collection<BluetoothDeviceMirror> getBluetoothDevices();

    List<BluetoothDeviceMirror> getConnectedDevices();

    boolean isDiscovery();

    void onDestroy();
}
