/*
 * Keeps each BluetoothLeScanner scan running for a minimum time before the platform scan is
 * actually stopped. startScan records when each caller callback started. stopScan detaches the
 * caller from the wrapper at once, then stops the platform scan either immediately or after the
 * remaining time, posted through a main-looper Handler. As a result the caller stops receiving
 * results even while the platform scan is still running.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class ScannerDelegateImplV24 extends ScannerDelegateImplV23 {

    private static final long MIN_SCAN_TIME = 6000;

    private static final String TAG = "ScannerDelegateImplV24";

    /**
     * Start time in milliseconds for each caller callback. stopScan removes the entry when it
     * computes the remaining delay.
     */
    private Map<BluetoothAdapter.LeScanCallback, Long> mScanDurations = new ArrayMap<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    ScannerDelegateImplV24(BluetoothAdapter adapter){
        super(adapter);
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback callback) {
        mScanDurations.put(callback, System.currentTimeMillis());
        return super.startScan(callback);
    }

    @Override
    protected ScanCallback createScanCallbackWrapper(BluetoothAdapter.LeScanCallback callback) {
        return new ScanCallbackWrapper(callback);
    }

    private static class ScanCallbackWrapper extends ScanCallback{

        /**
         * Volatile so that clearing it in removeCallback is seen by whichever thread delivers scan
         * results, which then drops them.
         */
        private volatile BluetoothAdapter.LeScanCallback mCallback;

        private ScanCallbackWrapper(BluetoothAdapter.LeScanCallback callback){
            mCallback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mCallback != null && result.getDevice() != null) {
                byte[] scanRecord = null;
                if (result.getScanRecord() != null && result.getScanRecord().getBytes() != null) {
                    scanRecord = result.getScanRecord().getBytes();
                }
                mCallback.onLeScan(result.getDevice(), result.getRssi(), scanRecord);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            RVLogger.d(TAG, "onScanFailed#errorCode:" + errorCode);
        }

        private void removeCallback(){
            mCallback = null;
        }
    }


    @Override
    public void stopScan(final BluetoothAdapter.LeScanCallback callback) {
        if (getBluetoothAdapter() == null
                || null == callback
                || !getLeScanClients().containsKey(callback)) {
            return;
        }
        final ScanCallback scanCallback = getLeScanClients().remove(callback);
        if (scanCallback == null) {
            return;
        }
        final BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            Long startTime = mScanDurations.remove(callback);

            // keep the scan running for at least MIN_SCAN_TIME before really stopping it
            long delayTime = startTime == null ? 0 :  MIN_SCAN_TIME - (System.currentTimeMillis() - startTime);
            // The caller's callback is detached right away, so results that arrive during the
            // delay are not forwarded.
            if (scanCallback instanceof ScanCallbackWrapper) {
                ((ScanCallbackWrapper) scanCallback).removeCallback();
            }

            // For example, a scan started at 10000 ms and stopped at 12000 ms gets 6000 - 2000 =
            // 4000 ms of delay. If it is stopped at 17000 ms the value is -1000, so it stops now.
            // A missing start time gives 0 and also stops now.
            if(delayTime<=0){
                scanner.stopScan(scanCallback);
            }else{
                // The delayed stop holds the scanner and wrapper captured now. A new scan started
                // meanwhile with the same callback gets a new wrapper, so this stop does not end
                // it.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanner.stopScan(scanCallback);
                    }
                }, delayTime);
            }
        }
    }
}
