/*
 * Reports link connect and disconnect events of classic Bluetooth devices. onCreate supplies the
 * context and setOnDeviceConnectionListener the listener. After both, registerReceiver listens for
 * ACL connected and disconnected broadcasts. onReceive passes each classic device's address and a
 * connected flag to the listener, and drops devices of any other type, such as LE or dual-mode.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceConnectionListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BluetoothConnectionReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "MRBluetooth#BluetoothConnectionReceiver";

    private Context mContext;
    private OnDeviceConnectionListener mListener;
    private volatile boolean isRegistered;

    public BluetoothConnectionReceiver() {
    }

    @Override
    public void onCreate(Context context) {
        this.mContext = context;
    }

    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        this.mListener = listener;
    }

    public void registerReceiver() {
        // Registration is skipped without a listener, so setOnDeviceConnectionListener has to be
        // called before this.
        if (mContext == null || mListener == null) {
            return;
        }
        // Unregistering first keeps repeated calls from registering the receiver twice.
        unregisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mContext.registerReceiver(this, intentFilter);
        isRegistered = true;
    }

    public void unregisterReceiver() {
        if (!isRegistered) {
            return;
        }
        // Stays registered if the context is gone, since there is nothing to unregister through.
        if (mContext == null) {
            return;
        }
        mContext.unregisterReceiver(this);
        isRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ||
                BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            // Only DEVICE_TYPE_CLASSIC passes, so dual-mode and LE devices produce no callback.
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                RVLogger.d(TAG, "intercept bluetooth type except classic.");
                return;
            }
            // The flag comes from the action alone: CONNECTED gives true, DISCONNECTED false. The
            // outer check makes the default branch unreachable.
            boolean isConnected = false;
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    isConnected = true;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    isConnected = false;
                    break;
                default:
                    break;
            }
            RVLogger.d(TAG, "address:" + device.getAddress() + "; isConnected:" + isConnected);
            if (mListener != null) {
                mListener.onConnectionChanged(device.getAddress(), isConnected);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Keeps the context and listener, so registerReceiver can be called again afterwards.
        unregisterReceiver();
    }
}
