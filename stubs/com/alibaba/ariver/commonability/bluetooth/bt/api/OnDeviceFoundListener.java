// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener (mini-program
// Bluetooth): receives each batch of devices a discovery found.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;

import java.util.Collection;

public interface OnDeviceFoundListener {
    void onDeviceFound(Collection<BluetoothDeviceMirror> deviceMirrors);
}
