/*
 * Collects devices found by classic Bluetooth discovery and reports them in batches.
 * registerReceiver configures a ScannerHandler on the main looper and registers for found, started
 * and finished broadcasts. Each found device is stored in the handler as a mirror. With interval 0
 * every found broadcast flushes at once; otherwise the handler flushes on a timer every interval
 * milliseconds. allowDuplicatesKey chooses whether a flush repeats every known device or only
 * unseen ones. When discovery finishes the receiver restarts it and registers again, so reporting
 * continues until unregisterReceiver or onDestroy.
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
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class BluetoothDiscoveryReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "MRBluetooth#BluetoothDiscoveryReceiver";

    private Context mContext;
    private ScannerHandler mScannerHandler;
    private volatile boolean mRegistered;
    private OnDeviceFoundListener mListener;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    public void onCreate(Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The main looper makes timed flushes, and so listener callbacks from them, run on the
        // main thread.
        mScannerHandler = new ScannerHandler(Looper.getMainLooper());
    }

    public void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
        mListener = listener;
    }

    /**
     * Clears earlier results so each session starts empty. The listener is copied into the handler
     * here, so setOnDeviceFoundListener has to come first.
     */
    public void registerReceiver(boolean allowDuplicatesKey, int interval) {
        if (mContext == null) {
            return;
        }
        unregisterReceiver();
        mScannerHandler.clear();
        mScannerHandler.setInterval(interval);
        mScannerHandler.setAllowDuplicatesKey(allowDuplicatesKey);
        mScannerHandler.setOnDeviceFoundListener(mListener);
        registerReceiverInner();
        // Starts the flush timer chain; it does nothing when interval is 0.
        mScannerHandler.prepareNextFlush();
    }

    private void registerReceiverInner() {
        RVLogger.d(TAG, "registerReceiverInner");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(this, intentFilter);
        mRegistered = true;
    }

    /**
     * Returns every device seen since the last registerReceiver, one entry per address and type,
     * holding the latest mirror for each.
     */
    public Collection<BluetoothDeviceMirror> getDeviceMirrors() {
        return mScannerHandler.getScanDevices();
    }

    public void unregisterReceiver() {
        RVLogger.d(TAG, "unregisterReceiver");
        unregisterReceiverInner();
        // Stops the timer, while collected devices stay readable through getDeviceMirrors until
        // the next registerReceiver.
        mScannerHandler.cancelFlush();
    }

    private void unregisterReceiverInner() {
        if (!mRegistered) {
            return;
        }
        mContext.unregisterReceiver(this);
        mRegistered = false;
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
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    break;
                }
                BluetoothDeviceMirror mirror = BluetoothDeviceMirror.createMirror(device);
                // RSSI comes from the short EXTRA_RSSI value; it is 0 when the intent has no
                // extras or no such key.
                mirror.RSSI = intent.getExtras() != null ? intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI) : 0;
                mScannerHandler.addBluetoothDeviceMirror(mirror);
                // Passing false makes this flush act only when interval is 0; otherwise the timer
                // reports the device later.
                mScannerHandler.flush(false);
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                RVLogger.d(TAG, "start discovery");
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                RVLogger.d(TAG, "finish discovery");
                // Discovery is cancelled and started again, and the receiver is registered again,
                // so scanning loops instead of ending.
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothAdapter.startDiscovery();
                unregisterReceiverInner();
                registerReceiverInner();
                break;
            default:
                break;
        }
    }

    private static class ScannerHandler extends Handler {
        private static final int FLUSH_DATA = 1;
        private int mInterval;
        private boolean mAllowDuplicatesKey;
        private OnDeviceFoundListener mListener;
        /**
         * Devices not yet reported; only filled when duplicates are not allowed, and emptied by
         * each flush.
         */
        private List<BluetoothDeviceMirror> mIncreasedDeviceMirror = new ArrayList<>();
        /**
         * Every device seen, keyed by address plus type, each key holding the newest mirror.
         */
        private Map<String, BluetoothDeviceMirror> mDeviceMap = new ArrayMap<>();

        ScannerHandler(Looper looper) {
            super(looper);
        }

        public void setInterval(int interval) {
            this.mInterval = interval;
        }

        public void setAllowDuplicatesKey(boolean allowDuplicatesKey) {
            mAllowDuplicatesKey = allowDuplicatesKey;
        }

        void addBluetoothDeviceMirror(BluetoothDeviceMirror mirror) {
            if (mirror == null) {
                return;
            }
            // The key is the address followed by the type string, so one address seen as "classic"
            // and as "le" makes two entries.
            String key = mirror.deviceId + mirror.type;
            // With duplicates off, a device found twice before a flush is queued once, while the
            // map still takes its newer mirror and RSSI.
            if (!mAllowDuplicatesKey && !mDeviceMap.containsKey(key)) {
                mIncreasedDeviceMirror.add(mirror);
            }
            mDeviceMap.put(key, mirror);
        }

        void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
            mListener = listener;
        }

        /**
         * isSetInterval is true only from the timer. With duplicates on, every flush sends all
         * known devices. For example, with interval 2000 and three devices known, the listener
         * gets all three every 2 s even when none is new.
         */
        void flush(boolean isSetInterval) {
            if (mInterval != 0 && !isSetInterval) {
                return;
            }
            if (mListener == null) {
                return;
            }
            if (mIncreasedDeviceMirror.isEmpty() && mDeviceMap.isEmpty()) {
                return;
            }
            List<BluetoothDeviceMirror> result = new ArrayList<>();
            if (mAllowDuplicatesKey) {
                result.addAll(mDeviceMap.values());
            } else {
                result.addAll(mIncreasedDeviceMirror);
                mIncreasedDeviceMirror.clear();
            }
            // With duplicates off and a map that is not empty, the queue can be empty, so this
            // stops an empty callback.
            if (result.isEmpty()) {
                return;
            }

            RVLogger.d(TAG, "flush data:" + result.size());
            mListener.onDeviceFound(result);
        }

        private void prepareNextFlush() {
            // Interval 0 means immediate flushes from onReceive, so no timer is scheduled.
            if (mInterval == 0) {
                return;
            }
            sendEmptyMessageDelayed(FLUSH_DATA, mInterval);
        }

        private void cancelFlush() {
            removeMessages(FLUSH_DATA);
        }

        public void clear() {
            if (!mDeviceMap.isEmpty()) {
                mDeviceMap.clear();
            }
            if (!mIncreasedDeviceMirror.isEmpty()) {
                mIncreasedDeviceMirror.clear();
            }
        }

        public Collection<BluetoothDeviceMirror> getScanDevices() {
            return mDeviceMap.values();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each timer message flushes and schedules the next one, so the chain runs until
            // cancelFlush removes the pending message.
            switch (msg.what) {
                case FLUSH_DATA:
                    flush(true);
                    prepareNextFlush();
                    break;
                default:
                    break;
            }
        }
    }
}
