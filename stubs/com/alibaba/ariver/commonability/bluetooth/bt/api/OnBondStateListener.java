// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener (mini-program
// Bluetooth): told how a pairing (or its cancel) ended.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public interface OnBondStateListener {
    void onBondStateChanged(String deviceId, Response response);
}
