/*
 * Base class for a Bluetooth socket task that holds the socket id, target device id, socket
 * parameters, event callback and a running flag. Subclasses read these through the accessors and
 * run their blocking work through execute, which hands it to the shared IO executor. setParam and
 * setCallback must be called before any subclass work that reads them. destroy clears the running
 * flag before calling onDestroy, so a subclass can tell a deliberate teardown from a failure.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class BluetoothService {
    public static final String TAG = "MRBluetooth#Task";

    private String mSocketId;

    private String mDeviceId;

    /**
     * True from construction and false only once destroy has run; subclasses read it through
     * isRunning.
     */
    private boolean mRunning;

    private SocketParam mSocketParam;

    private BluetoothSocketCallback mCallback;

    /**
     * Looked up once at construction through RVProxy; if it is null, execute drops every task.
     */
    private RVExecutorService mExecutorService = RVProxy.get(RVExecutorService.class);

    public BluetoothService(String socketId) {
        this.mSocketId = socketId;
        this.mRunning = true;
    }

    public void setParam(final String deviceId, final SocketParam param) {
        this.mDeviceId = deviceId;
        this.mSocketParam = param;
    }

    protected boolean isRunning() {
        return mRunning;
    }

    public SocketParam getSocketParam() {
        return mSocketParam;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setCallback(BluetoothSocketCallback callback) {
        this.mCallback = callback;
    }

    protected BluetoothSocketCallback getCallback() {
        return mCallback;
    }

    public String socketId() {
        return this.mSocketId;
    }

    public void setSocketId(String socketId) {
        this.mSocketId = socketId;
    }

    /**
     * The flag is cleared first so that an IO error raised by the teardown in onDestroy already
     * sees isRunning() as false.
     */
    public void destroy() {
        mRunning = false;
        onDestroy();
    }

    /**
     * Exceptions thrown by the task are caught and logged here and never reach the executor
     * thread; with no executor the task never runs and only a debug line is logged.
     */
    protected void execute(final Runnable runnable) {
        if (mExecutorService == null) {
            RVLogger.d(TAG, "ExecutorService is empty");
            return;
        }
        mExecutorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    RVLogger.e(TAG, "execute", e);
                }
            }
        });
    }

    /**
     * 销毁Socket等相关资源
     */
    protected abstract void onDestroy();
}
