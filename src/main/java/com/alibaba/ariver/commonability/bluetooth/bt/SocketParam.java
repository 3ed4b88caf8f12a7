/*
 * Holds the settings for one Bluetooth socket, built through a fluent Builder that turns string
 * inputs into stored values. build() copies every builder field into public fields of a new
 * SocketParam, and the constructor is private, so instances come only from the builder.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 蓝牙 Socket 配置类
 */
public class SocketParam {

    /**
     * 1 for "rfcomm" or "l2cap", 2 for "sco", and 0 when setType was never called or got another
     * string.
     */
    public int type; //socket类型
    public int fd; //蓝牙Socket的描述
    public boolean auth; //是否认证信息
    public boolean encrypt; // 是否加密
    public int port; // socket port
    public String name;
    public UUID uuid;
    public int timeout; // 超时时间

    @Deprecated
    private SocketParam(Builder builder) {
        this.type = builder._type;
        this.fd = builder._fd;
        this.auth = builder._auth;
        this.encrypt = builder._encrypt;
        this.port = builder._port;
        this.name = builder._name;
        this.uuid = builder._uuid;
        this.timeout = builder._timeout;
    }

    public static class Builder {
        private int _type;
        /**
         * Both fd and port default to -1 when no setter supplies a value.
         */
        private int _fd = -1;
        private boolean _auth = false;
        private boolean _encrypt = false;
        private int _port = -1;
        private String _name;
        private UUID _uuid;
        private int _timeout;

        @Deprecated
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * "rfcomm" and "l2cap" both map to 1. A string outside the three cases leaves _type
         * unchanged, for example 0 on a fresh builder.
         */
        public Builder setType(String type) {
            switch (type) {
                case "rfcomm":
                case "l2cap":
                    this._type = 1;
                    break;
                case "sco":
                    this._type = 2;
                    break;
            }
            return this;
        }

        public Builder setTimeout(int timeout) {
            this._timeout = timeout;
            return this;
        }

        public Builder setAuth(boolean auth) {
            this._auth = auth;
            return this;
        }

        public Builder setName(String name) {
            this._name = name;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this._encrypt = encrypt;
            return this;
        }

        public Builder setPortOrChannel(int port) {
            this._port = port;
            return this;
        }

        /**
         * A null or empty string keeps the previous UUID, which is null by default. Any other
         * string must be in the standard UUID form, or UUID.fromString throws
         * IllegalArgumentException.
         */
        public Builder setUUID(String uuid) {
            if (TextUtils.isEmpty(uuid)) {
                return this;
            }
            this._uuid = UUID.fromString(uuid);
            return this;
        }

        /**
         * Each call returns a new SocketParam holding the builder's current values, so one builder
         * can produce several snapshots.
         */
        public SocketParam build() {
            return new SocketParam(this);
        }
    }

}
