// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse (mini-program container): a
// fixed JSAPI answer; get() gives a fresh copy that the handler may add fields to.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse("success", true);
    public static final BridgeResponse INVALID_PARAM = error(2, "invalid parameter");
    public static final BridgeResponse UNKNOWN_ERROR = error(3, "unknown error");
    public static final BridgeResponse FORBIDDEN_ERROR = error(4, "forbidden");

    private final JSONObject data = new JSONObject();

    public BridgeResponse(JSONObject data) {
        this.data.putAll(data);
    }

    private BridgeResponse(String key, Object value) {
        data.put(key, value);
    }

    private static BridgeResponse error(int code, String message) {
        return new Error(code, message);
    }

    public static BridgeResponse newError(int code, String message) {
        return new Error(code, message);
    }

    public JSONObject get() {
        return new JSONObject(new java.util.LinkedHashMap<>(data));
    }

    /** An error answer: {error: code, errorMessage: message}. */
    public static class Error extends BridgeResponse {
        public Error(int code, String message) {
            super("error", code);
            super.data.put("errorMessage", message);
        }
    }

    /** An answer of one named value. */
    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object value) {
            super(name, value);
        }
    }
}
