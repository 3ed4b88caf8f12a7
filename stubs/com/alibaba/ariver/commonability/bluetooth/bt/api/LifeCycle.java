// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle (mini-program Bluetooth): the
// create/destroy pair that the Bluetooth receivers follow.
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import android.content.Context;

public interface LifeCycle {
    void onCreate(Context context);

    void onDestroy();
}
