// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceConnectionListener (mini-program
// Bluetooth): told when a classic device connects or disconnects.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

public interface OnDeviceConnectionListener {
    void onConnectionChanged(String deviceId, boolean connected);
}
