/*
 * Manages classic Bluetooth for callers that name sockets by their own string ids: it owns
 * receivers for discovery, connection and bonding, plus a map from socket id to
 * BluetoothSocketService. onCreate must run first, because it hands the context to the receivers
 * and registers the connection and bond receivers. setBluetoothCallback must come before any
 * socket call, since those paths call mCallback directly. Every event goes through a wrapper that
 * logs it, forwards it, and on a disconnection removes and destroys the socket bound to that
 * device. onDestroy stops discovery, tears everything down and allows a later onCreate.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.bt.task.BluetoothSocketService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙服务
 */
public class BluetoothServiceImpl implements BluetoothService {
    private static final String TAG = "MRBluetooth#BluetoothServiceImpl";

    /**
     * Holds the logging wrapper from createCallbackWrapper, not the caller's callback. Each socket
     * service receives the value current when it is created, so a later setBluetoothCallback does
     * not reach sockets that already exist.
     */
    private BluetoothSocketCallback mCallback;
    /**
     * Keyed by the caller's socket id. Entries are added in createBluetoothSocket and removed by
     * closeBluetoothSocketInner, by the disconnect handling in the wrapper, and by onDestroy.
     */
    private Map<String, BluetoothSocketService> mSocketServiceManager = new ConcurrentHashMap<>();

    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    //蓝牙扫描接收器
    private BluetoothDiscoveryReceiver mDiscoveryReceiver = new BluetoothDiscoveryReceiver();
    //蓝牙连接接收器
    private BluetoothConnectionReceiver mConnectionReceiver = new BluetoothConnectionReceiver();
    //蓝牙配对接收器
    private BluetoothBondReceiver mBondReceiver = new BluetoothBondReceiver();

    /**
     * Set only after every receiver is set up and cleared at the start of onDestroy. This makes a
     * repeated onCreate a no-op until the service is destroyed.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);
    private Context mContext;

    @Override
    public void onCreate(Context context) {
        if (mInitialized.get()) {
            return;
        }
        mContext = context;
        mDiscoveryReceiver.onCreate(context);
        mConnectionReceiver.onCreate(context);
        mBondReceiver.onCreate(context);

        // The discovery receiver is left unregistered here; startBluetoothDevicesDiscovery
        // registers it with the caller's duplicate and interval settings.
        mConnectionReceiver.registerReceiver();
        mBondReceiver.registerReceiver();
        mInitialized.set(true);

    }

    @Override
    public void setBluetoothCallback(BluetoothSocketCallback callback) {
        // The same wrapper goes to both receivers, so found-device and connection events get
        // logged, and disconnects trigger socket cleanup before the caller sees them.
        mCallback = createCallbackWrapper(callback);
        mDiscoveryReceiver.setOnDeviceFoundListener(mCallback);
        mConnectionReceiver.setOnDeviceConnectionListener(mCallback);
    }

    @Override
    public void write(String socketId, final byte[] bytes, final OnSendMessageListener listener) {
        BluetoothSocketService socketService = mSocketServiceManager.get(socketId);
        // An unknown id is reported twice: as an error on the general callback and as a failed
        // send on the per-call listener.
        if (socketService == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            listener.onSendMessage(socketId, false, Response.error(Response.SOCKET_NO_EXISTED));
            return;
        }
        socketService.write(bytes, listener);

    }

    @Override
    public Response createBluetoothSocket(String address, String socketId, SocketParam socketParam) {
        BluetoothSocketService socketService = mSocketServiceManager.get(socketId);
        // A duplicate id is rejected and the existing socket service is left as it was.
        if (socketService != null) {
            //callback
            mCallback.onError(socketId, Response.SOCKET_EXISTED);
            return Response.error(Response.SOCKET_EXISTED);
        }
        // Creation only stores the address and parameters; nothing is opened until
        // connect(socketId) is called.
        socketService = new BluetoothSocketService(socketId);
        socketService.setCallback(mCallback);
        socketService.setParam(address, socketParam);
        mSocketServiceManager.put(socketId, socketService);
        return Response.success();
    }


    @Override
    public Collection<BluetoothDeviceMirror> getBluetoothDevices() {
        return mDiscoveryReceiver.getDeviceMirrors();
    }

    @Override
    public List<BluetoothDeviceMirror> getConnectedDevices() {
        List<BluetoothDeviceMirror> devices = new ArrayList<>();
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            // Services whose socket or remote device is still null are skipped, so only opened
            // sockets that report connected are listed.
            if (service.getBluetoothSocket() == null ||
                    service.getBluetoothSocket().getRemoteDevice() == null) {
                continue;
            }
            BluetoothDevice device = service.getBluetoothSocket().getRemoteDevice();
            //判断Socket是否连接
            if (service.isConnected()) {
                devices.add(BluetoothDeviceMirror.createMirror(device));
            }
        }
        return devices;
    }

    @Override
    public void makeBluetoothPair(String deviceId, byte[] pin, int timeout, OnBondStateListener listener) {
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceId);
        if (remoteDevice == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        // Pairing and its outcome are handled by the bond receiver, which reports to the listener.
        mBondReceiver.makeBluetoothPair(remoteDevice, pin, timeout, listener);
    }


    @Override
    public void cancelBluetoothPair(String deviceId, OnBondStateListener listener) {
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(deviceId);
        if (remoteDevice == null) {
            listener.onBondStateChanged(deviceId, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }
        mBondReceiver.cancelBluetoothPair(remoteDevice, listener);
    }

    @Override
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        return mBondReceiver.getBluetoothPairs();
    }

    @Override
    public boolean isDiscovery() {
        return mBluetoothAdapter.isDiscovering();
    }

    @Override
    public Response connect(String socketId) {
        BluetoothSocketService socketService = mSocketServiceManager.get(socketId);
        if (socketService == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }
        // A socket that is already connected returns success without a second connect attempt.
        if (socketService.getBluetoothSocket() != null && socketService.getBluetoothSocket().isConnected()) {
            return Response.success();
        }
        // Stopping discovery also unregisters the discovery receiver, so found-device events stop
        // while the socket connects.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }
        socketService.connect();
        return Response.success();
    }

    @Override
    public Response closeBluetoothSocket(String socketId) {
        // The callback fires only when an entry was actually removed; an unknown or already closed
        // id produces SOCKET_NO_EXISTED instead.
        if (closeBluetoothSocketInner(socketId)) {
            //callback
            mCallback.onSocketStateChanged(socketId, false, Response.CLOSE_BY_API);
            return Response.success();
        }

        mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
        return Response.error(Response.SOCKET_NO_EXISTED);
    }

    private boolean closeBluetoothSocketInner(String socketId) {
        // The entry is removed before destroy(), so other lookups stop finding the socket as soon
        // as closing starts.
        BluetoothSocketService socket = mSocketServiceManager.remove(socketId);
        if (socket == null) {
            return false;
        }
        socket.destroy();
        return true;
    }

    @Override
    public Response startBluetoothDevicesDiscovery(boolean allowDuplicate, int interval) {
        //6.0之后扫描需要位置信息权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!BluetoothHelper.hasLocationPermission(mContext)) {
                //缺少位置信息权限
                return Response.error(Response.PERMISSION_DENIED);
            }
        }

        // A running scan is stopped first, which unregisters the receiver so it can be registered
        // again with the new allowDuplicate and interval.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }
        // The receiver is registered before startDiscovery so that results arriving immediately
        // are not lost.
        mDiscoveryReceiver.registerReceiver(allowDuplicate, interval);
        mBluetoothAdapter.startDiscovery();
        return Response.success();
    }

    @Override
    public Response stopBluetoothDevicesDiscovery() {
        // Runs whether or not a scan is active; onDestroy relies on this to clean up
        // unconditionally.
        mDiscoveryReceiver.unregisterReceiver();
        mBluetoothAdapter.cancelDiscovery();
        return Response.success();
    }

    @Override
    public void onDestroy() {
        // Cleared first so that onCreate can initialize again after teardown.
        mInitialized.set(false);
        stopBluetoothDevicesDiscovery();
        mDiscoveryReceiver.onDestroy();
        mBondReceiver.onDestroy();
        mConnectionReceiver.onDestroy();
        // Sockets are destroyed without any onSocketStateChanged callback, unlike
        // closeBluetoothSocket; the map is then emptied.
        for (BluetoothSocketService socket : mSocketServiceManager.values()) {
            socket.destroy();
        }
        mSocketServiceManager.clear();

    }

    private BluetoothSocketCallback createCallbackWrapper(final BluetoothSocketCallback bluetoothSocketCallback) {

        return new BluetoothSocketCallback() {
            @Override
            public void onError(String socketId, Response.Message message) {
                RVLogger.d(TAG, "onError#socketId:" + socketId + "; code:" + message.code + "；message" + message.message);
                bluetoothSocketCallback.onError(socketId, message);

            }

            @Override
            public void onConnectionChanged(String deviceId, boolean connected) {
                RVLogger.d(TAG, "onConnectionChanged#address:" + deviceId + "; isConnected:" + connected);
                bluetoothSocketCallback.onConnectionChanged(deviceId, connected);
                String socketId = null;
                // Finds the first socket whose remote address equals the event's deviceId. For
                // example, an event for "AA:BB:CC:DD:EE:FF" matches the service whose socket
                // reaches that address and yields its socket id.
                for (BluetoothSocketService service : mSocketServiceManager.values()) {
                    if (service.getBluetoothSocket() != null && TextUtils.equals(service.getBluetoothSocket().getRemoteDevice().getAddress(), deviceId)) {
                        socketId = service.socketId();
                        break;
                    }
                }
                // Cleanup runs only on disconnection and only when a socket matched. Connection
                // events for devices with no socket here are just forwarded.
                if (!connected && !TextUtils.isEmpty(socketId)) {
                    BluetoothSocketService socket = mSocketServiceManager.remove(socketId);
                    if (socket != null) {
                        //如果没关掉,关掉socket,并回调修改状态
                        if (socket.isConnected()) {
                            mCallback.onSocketStateChanged(socketId, false, Response.DEVICE_DISCONNECTED);
                        }
                        socket.destroy();

                    }
                }
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean isOpen, Response.Message message) {
                RVLogger.d(TAG, "onSocketStateChanged#socketId:" + socketId + ",isOpen:" + isOpen + ",message:" + message.toString());
                bluetoothSocketCallback.onSocketStateChanged(socketId, isOpen, message);
            }

            @Override
            public void onListening(String socketId) {
                RVLogger.d(TAG, "onListening#socketId:");
                bluetoothSocketCallback.onListening(socketId);
            }

            @Override
            public void onMessage(String socketId, byte[] message) {
                RVLogger.d(TAG, "onMessage#socketId:" + socketId + "; bytes:" + new String(message));
                bluetoothSocketCallback.onMessage(socketId, message);
            }

            @Override
            public void onSendMessage(String socketId, boolean success, Response response) {
                RVLogger.d(TAG, "onSendMessage#socketId:" + socketId + "; success:" + success + "; response：" + response.toJSONObject());
                bluetoothSocketCallback.onSendMessage(socketId, success, response);
            }


            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceMirrors) {
                RVLogger.d(TAG, "onDeviceFound#deviceMirrors:" + JSON.toJSON(deviceMirrors));
                bluetoothSocketCallback.onDeviceFound(deviceMirrors);
            }
        };


    }
}
