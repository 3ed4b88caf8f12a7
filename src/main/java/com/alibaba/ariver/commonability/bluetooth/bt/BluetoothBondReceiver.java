/*
 * Drives classic Bluetooth pairing. makeBluetoothPair stores the listener and optional PIN, starts
 * bonding and schedules a timeout on a handler tied to the looper of the thread that called
 * onCreate. While registered, the receiver answers PIN pairing requests with the stored PIN. It
 * also turns bond state broadcasts into success or USER_DENIED callbacks and clears the pending
 * timeout. makeBluetoothPair and registerReceiver depend on onCreate for the handler and context,
 * and results only arrive after registerReceiver. cancelBluetoothPair and getBluetoothPairs answer
 * at once without the receiver.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothBondReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "MRBluetooth#BluetoothBondReceiver";

    private BondHandler mBondHandler;
    private OnBondStateListener mListener;
    private Context mContext;
    /**
     * PIN passed to the latest makeBluetoothPair call; while it is null, PIN pairing requests are
     * not answered here.
     */
    private byte[] mPin;
    /**
     * Tracks registration so unregisterReceiver never unregisters a receiver that was not
     * registered.
     */
    private volatile boolean isRegistered;

    @Override
    public void onCreate(Context context) {
        mContext = context;
        // Looper.myLooper() is null on a thread without a looper, so onCreate has to run on a
        // looper thread for the Handler to be built.
        mBondHandler = new BondHandler(Looper.myLooper());
    }

    public void registerReceiver() {
        if (mContext == null) {
            return;
        }
        // Unregistering first means a second call replaces the registration instead of adding
        // another one.
        unregisterReceiver();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        mContext.registerReceiver(this, intentFilter);
        isRegistered = true;
    }

    public void unregisterReceiver() {
        if (!isRegistered) {
            return;
        }
        mContext.unregisterReceiver(this);
        isRegistered = false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) ||
            BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Broadcasts that arrive before any makeBluetoothPair call has set a listener are
            // ignored, including PIN requests.
            if (device == null || mListener == null) {
                return;
            }
            RVLogger.d(TAG, "onReceive" + action);
            switch (action) {
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    // Reads the field once so the null check and the call use the same array.
                    byte[] pin = mPin;
                    if (pin != null) {
                        handlePairingRequest(intent, device, pin);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    handleBondStateChange(device, mListener);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the PIN variant is answered. A missing variant extra defaults to ERROR, and any other
     * variant returns here, leaving the request to the system.
     */
    private static void handlePairingRequest(Intent intent, BluetoothDevice device, byte[] pin) {
        int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                BluetoothDevice.ERROR);
        if (type != BluetoothDevice.PAIRING_VARIANT_PIN) {
            return;
        }
        BondUtils.setPin(device, pin);
    }

    private void handleBondStateChange(BluetoothDevice device,
                                       final OnBondStateListener listener) {
        // BONDING is only logged. BONDED and NONE end the attempt, so each notifies the listener
        // and drops the pending timeout.
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
                RVLogger.d(TAG, "device bonding");

                break;
            case BluetoothDevice.BOND_BONDED:
                RVLogger.d(TAG, "device boned");
                listener.onBondStateChanged(device.getAddress(), Response.success());
                // Removing every callback cancels the timeout runnable posted by
                // makeBluetoothPair, so the listener does not also get OPERATION_TIMEOUT.
                mBondHandler.removeCallbacksAndMessages(null);
                break;
            case BluetoothDevice.BOND_NONE:
                RVLogger.d(TAG, "device none");
                // Any fall back to BOND_NONE is reported as USER_DENIED, whatever caused it.
                listener.onBondStateChanged(device.getAddress(), Response.error(Response.USER_DENIED));
                mBondHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
    }

    /**
     * An already bonded device succeeds at once without bonding, and a failed createBond reports
     * PAIR_EXCEPTION. Otherwise the result comes later from handleBondStateChange or the timeout,
     * which postDelayed treats as milliseconds.
     */
    public void makeBluetoothPair(final BluetoothDevice device,
                                  byte[] pin,
                                  final int timeout,
                                  final OnBondStateListener listener) {
        if (device == null || listener == null) {
            return;
        }
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }
        this.mListener = listener;
        this.mPin = pin;
        boolean createBond = BondUtils.createBond(device);
        RVLogger.d(TAG, "createBond:" + createBond);
        if (!createBond) {
            listener.onBondStateChanged(device.getAddress(), Response.error(Response.PAIR_EXCEPTION));
            return;
        }
        mBondHandler.sendEmptyMessage(0);
        // For example, with timeout 10000 and no BONDED or NONE broadcast within 10 s, this
        // cancels bonding and reports OPERATION_TIMEOUT.
        mBondHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                RVLogger.d(TAG, "bond timeout");
                BondUtils.cancelBondProcess(device);
                mListener.onBondStateChanged(device.getAddress(), Response.error(Response.OPERATION_TIMEOUT));
            }
        }, timeout);
    }

    /**
     * Answers synchronously: success when the device has no bond, otherwise the outcome of
     * removeBond, with CANCEL_PAIR_EXCEPTION on failure.
     */
    public void cancelBluetoothPair(BluetoothDevice device, OnBondStateListener listener) {
        if (device == null || listener == null) {
            return;
        }
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            listener.onBondStateChanged(device.getAddress(), Response.success());
            return;
        }
        boolean removeBond = BondUtils.removeBond(device);
        listener.onBondStateChanged(device.getAddress(), removeBond ? Response.success() :
                Response.error(Response.CANCEL_PAIR_EXCEPTION));
    }

    /**
     * Builds one mirror per device in the adapter's bonded set, and an empty list when there are
     * none.
     */
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        if (devices == null || devices.isEmpty()) {
            return new ArrayList<>();
        }
        List<BluetoothDeviceMirror> mirrors = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            mirrors.add(BluetoothDeviceMirror.createMirror(device));
        }
        return mirrors;
    }

    /**
     * used for the timeout handling of the pair listener
     */
    private static class BondHandler extends Handler {
        BondHandler(Looper looper) {
            super(looper);
        }
    }
}
