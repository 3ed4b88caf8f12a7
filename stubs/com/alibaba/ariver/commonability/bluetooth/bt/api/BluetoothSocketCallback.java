// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback (mini-program
// Bluetooth): every event of the classic-Bluetooth service, passed on to the JSAPI bridge.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public interface BluetoothSocketCallback extends OnDeviceFoundListener, OnDeviceConnectionListener, OnSendMessageListener {
    void onError(String socketId, Response.Message message);

    void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message);

    void onListening(String socketId);

    void onMessage(String socketId, byte[] message);
}
