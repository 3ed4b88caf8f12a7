// Stand-in for com.alibaba.ariver.commonability.bluetooth.bt.Response (mini-program Bluetooth): the result
// of a Bluetooth call, success or one of the fixed error messages, as the JSAPI answer object.
package com.alibaba.ariver.commonability.bluetooth.bt;

import com.alibaba.fastjson.JSONObject;

public class Response {
    public static final Message USER_DENIED = new Message(10000, "user denied");
    public static final Message DEVICE_NOT_FOUND = new Message(10002, "device not found");
    public static final Message CONNECT_ERROR = new Message(10003, "connection failed");
    public static final Message DEVICE_NOT_SUPPORT = new Message(10009, "device not supported");
    public static final Message OPERATION_TIMEOUT = new Message(10012, "operation timed out");
    public static final Message ILLEGAL_DEVICE_ADDRESS = new Message(10013, "invalid device address");
    public static final Message PERMISSION_DENIED = new Message(10014, "location permission denied");
    public static final Message NOT_CONNECTED = new Message(10006, "not connected");
    public static final Message DEVICE_DISCONNECTED = new Message(10020, "device disconnected");
    public static final Message CLOSE_BY_API = new Message(10021, "closed by api");
    public static final Message NOT_PAIR = new Message(10022, "device not paired");
    public static final Message PAIR_EXCEPTION = new Message(10023, "pairing failed");
    public static final Message CANCEL_PAIR_EXCEPTION = new Message(10024, "cancel pairing failed");
    public static final Message SOCKET_EXISTED = new Message(10025, "socket already exists");
    public static final Message SOCKET_NO_EXISTED = new Message(10026, "socket does not exist");
    public static final Message UNKNOWN_SOCKET_PARAM = new Message(10027, "unknown socket param");
    public static final Message SERVER_SOCKET_INTERRUPTED = new Message(10028, "socket interrupted");
    public static final Message WRITE_ERROR = new Message(10029, "write failed");

    private final boolean success;
    private final Message message;

    private Response(boolean success, Message message) {
        this.success = success;
        this.message = message;
    }

    public static Response success() {
        return new Response(true, null);
    }

    public static Response error(Message message) {
        return new Response(false, message);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        json.put("success", success);
        if (message != null) {
            json.put("error", message.code);
            json.put("errorMessage", message.message);
        }
        return json;
    }

    public static class Message {
        public final int code;
        public final String message;

        public Message(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "{code:" + code + ", message:" + message + "}";
        }
    }
}
