// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener (mini-program
// Bluetooth): told whether a write on a socket went out.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.Response;

public interface OnSendMessageListener {
    void onSendMessage(String socketId, boolean success, Response response);
}
