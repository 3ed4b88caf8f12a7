/*
 * Manages one classic Bluetooth socket to one device and reports events through the callback set
 * on the base class. connect runs on an IO task, which creates the socket if needed, checks
 * bonding, connects, reports the state, and then starts listenSocket. listenSocket is a second IO
 * task that reads in a loop and forwards a copy of each chunk via onMessage. write sends on its
 * own IO task. mBluetoothSocket and mBluetoothDevice are shared by all of these tasks, and
 * onDestroy closes the socket, which ends the read loop.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothMethodRouter;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.IOException;
import java.io.OutputStream;

public class BluetoothSocketService extends BluetoothService {

    private BluetoothSocket mBluetoothSocket;

    private BluetoothDevice mBluetoothDevice;

    public BluetoothSocketService(String socketId) {
        super(socketId);
    }

    public boolean isConnected() {
        return mBluetoothSocket != null && mBluetoothSocket.isConnected();
    }

    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    /**
     * Checks run in order: address format, device lookup, device type, parameters, then socket
     * creation. Each failure reports one error code through the callback and returns false, so a
     * callback must already be set.
     */
    public boolean createBluetoothSocket() {
        if (!BluetoothAdapter.checkBluetoothAddress(getDeviceId())) {
            getCallback().onError(socketId(), Response.ILLEGAL_DEVICE_ADDRESS);
            return false;
        }
        mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getDeviceId());
        if (mBluetoothDevice == null) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
            return false;
        }
        // Only classic or dual-mode devices pass; LE-only and unknown types are rejected.
        if (mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC &&
                mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_SUPPORT);
            return false;
        }
        if (getSocketParam() == null) {
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
            return false;
        }
        // Both a thrown exception and a null socket from the router are reported as
        // UNKNOWN_SOCKET_PARAM.
        try {
            mBluetoothSocket = BluetoothMethodRouter.createBluetoothSocket(mBluetoothDevice, getSocketParam());
            if (mBluetoothSocket == null) {
                getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
                return false;
            }
            return true;
        } catch (Exception e) {
            RVLogger.e(TAG, "createBluetoothSocket", e);
        }
        getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
        return false;
    }

    public void connect() {
        execute(new Runnable() {
            @Override
            public void run() {
                // Creates the socket on connect. A later connect reuses the existing socket only
                // while it is connected, and otherwise closes it and creates a new one.
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    // closeSocket ignores null, so a first connect with no socket goes straight to
                    // creation.
                    closeSocket(mBluetoothSocket);
                    if (!createBluetoothSocket()) {
                        RVLogger.d(TAG, "BluetoothSocket is null");
                        return;
                    }
                }
                if (mBluetoothDevice == null) {
                    getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
                    return;
                }
                // When the config flag "ta_bluetooth_enable_pair" is false, the bond check is
                // skipped. Its default of true means an unbonded device fails with NOT_PAIR.
                if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED &&
                        ConfigService.getBoolean("ta_bluetooth_enable_pair", true)) {
                    getCallback().onError(socketId(), Response.NOT_PAIR);
                    return;
                }
                // A socket that is already connected returns here with no callback and no second
                // listener, so each connection gets one read loop.
                if (mBluetoothSocket.isConnected()) {
                    return;
                }
                try {
                    mBluetoothSocket.connect();

                    // Reports the socket's connected state after connect() returns, with
                    // CONNECT_ERROR as the accompanying code.
                    getCallback().onSocketStateChanged(socketId(),
                            mBluetoothSocket.isConnected(), Response.CONNECT_ERROR);
                } catch (IOException e) {
                    // The failed socket is closed; it then reports not connected, so the next
                    // connect creates a new one.
                    closeSocket(mBluetoothSocket);
                    RVLogger.e(TAG, "connect", e);
                    getCallback().onError(socketId(), Response.CONNECT_ERROR);
                    return;
                }

                listenSocket();
            }
        });
    }

    /**
     * Close errors are swallowed because the socket is being discarded either way.
     */
    private void closeSocket(BluetoothSocket bluetoothSocket) {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
                RVLogger.d(TAG, "socket close");
            } catch (IOException e) {
            }
        }
    }

    private void listenSocket() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                // The buffer is at least 1024 bytes; on API 23 and above it grows to the socket's
                // maximum receive packet size when that is larger, e.g. 990 gives 1024 and 4096
                // gives 4096.
                int bufferSize = 1024;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bufferSize = Math.max(bufferSize, mBluetoothSocket.getMaxReceivePacketSize());
                }
                byte[] buffer = new byte[bufferSize];
                int len;
                try {
                    getCallback().onListening(socketId());
                    // read blocks until data arrives. Each chunk is copied into an array of
                    // exactly len bytes because the shared buffer is overwritten by the next read.
                    // A return of -1 ends the loop without any callback.
                    while ((len = mBluetoothSocket.getInputStream().read(buffer)) != -1) {
                        RVLogger.d(TAG, "receive#len" + len + "; size:" + bufferSize);
                        final byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        getCallback().onMessage(socketId(), data);
                    }
                } catch (IOException e) {
                    // An IOException while still running means the link dropped, so the socket is
                    // closed and SERVER_SOCKET_INTERRUPTED is reported. After destroy, the
                    // exception comes from onDestroy closing the streams and is only logged.
                    if (isRunning()) {
                        closeSocket(mBluetoothSocket);
                        getCallback().onError(socketId(), Response.SERVER_SOCKET_INTERRUPTED);
                        RVLogger.d(TAG, "server socket has intercepted");
                    } else {
                        RVLogger.d(TAG, "socket has closed");
                    }
                }
            }
        });
    }

    /**
     * When the socket is not connected, only the callback hears of it and the listener is not
     * called. On success the listener gets true; on an IO error both the callback and the listener
     * are told of WRITE_ERROR.
     */
    public void write(final byte[] message, final OnSendMessageListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                try {
                    OutputStream out = mBluetoothSocket.getOutputStream();
                    out.write(message);
                    out.flush();
                    listener.onSendMessage(socketId(), true, Response.success());
                } catch (IOException e) {
                    getCallback().onError(socketId(), Response.WRITE_ERROR);
                    listener.onSendMessage(socketId(), false, Response.error(Response.WRITE_ERROR));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // With no socket created there is nothing to close. Closing the input stream first
        // unblocks the read in listenSocket.
        if (mBluetoothSocket == null) {
            return;
        }
        try {
            mBluetoothSocket.getInputStream().close();
            mBluetoothSocket.getOutputStream().close();
            mBluetoothSocket.close();
        } catch (IOException e) {
            RVLogger.e(TAG, "onDestroy", e);
        }
    }
}
