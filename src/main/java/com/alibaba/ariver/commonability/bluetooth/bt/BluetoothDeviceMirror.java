/*
 * Holds the form of a Bluetooth device reported to callers, filled by createMirror from a
 * BluetoothDevice. Equality and hashing use only deviceId, the device address, so two mirrors of
 * one device compare equal whatever their name or RSSI.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;

import java.util.List;
import java.util.Map;

public class BluetoothDeviceMirror {

    /**
     * device name
     */
    public String name;
    /**
     * device mac address
     */
    public String deviceId;
    /**
     * same with name
     */
    public String localName;
    /**
     * same with name
     */
    public String deviceName;
    /**
     * classic/le
     */
    public String type;
    /**
     * Signal strength. createMirror leaves it 0, and the discovery receiver sets it from the found
     * broadcast.
     */
    public int RSSI;
    public String manufacturerData;
    public String advertisData;
    /**
     * service advertisement UUIDs
     */
    public List<String> advertisServiceUUIDs;
    public Map<String, String> serviceData;


    @Override
    public boolean equals(Object obj) {
        if (deviceId != null) {
            BluetoothDeviceMirror mirror = (BluetoothDeviceMirror) obj;
            return deviceId.equals(mirror.deviceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return deviceId.hashCode();
    }

    public static BluetoothDeviceMirror createMirror(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        BluetoothDeviceMirror mirror = new BluetoothDeviceMirror();
        mirror.deviceId = device.getAddress();
        mirror.localName = device.getName();
        mirror.deviceName = device.getName();
        mirror.name = device.getName();
        // Manufacturer and advertising data are fixed to empty strings, while advertisServiceUUIDs
        // and serviceData stay null.
        mirror.manufacturerData = "";
        mirror.advertisData = "";
        mirror.type = getType(device);

        return mirror;
    }

    /**
     * Maps the platform type to "classic" or "le"; dual-mode and unknown devices get null.
     */
    private static String getType(BluetoothDevice device) {
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            return "classic";
        } else if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            return "le";
        }
        return null;
    }
}
