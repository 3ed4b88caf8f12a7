/*
 * Carries one device filter (name, address and service UUID), built through the nested Builder and
 * read directly by the scanner delegates in this package. Any field left unset stays null.
 * ScannerDelegateImpl skips null or empty values, and ScannerDelegateImplV21 passes null values on
 * as absent ScanFilter criteria.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

public class ScannerFilter {
    String deviceName;
    String deviceAddress;
    String serviceUUID;

    public ScannerFilter(Builder builder){
        deviceName = builder.deviceName;
        deviceAddress = builder.deviceAddress;
        serviceUUID = builder.serviceUUID;
    }

    public static class Builder{
        private String deviceName;
        private String deviceAddress;
        private String serviceUUID;

        public Builder setServiceUUID(String serviceUUID) {
            this.serviceUUID = serviceUUID;
            return this;
        }

        public Builder setDeviceAddress(String deviceAddress){
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setDeviceName(String deviceName){
            this.deviceName = deviceName;
            return this;
        }

        public ScannerFilter build(){
            return new ScannerFilter(this);
        }
    }
}
