// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse (mini-program container): a
// fixed JSAPI answer; get() gives a fresh copy that the handler may add fields to.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse("success", true);
    public static final BridgeResponse UNKNOWN_ERROR = error(3, "unknown error");

    private final JSONObject data = new JSONObject();

    public BridgeResponse(JSONObject data) {
        this.data.putAll(data);
    }

    private BridgeResponse(String key, Object value) {
        data.put(key, value);
    }

    private static BridgeResponse error(int code, String message) {
        JSONObject data = new JSONObject();
        data.put("error", code);
        data.put("errorMessage", message);
        return new BridgeResponse(data);
    }

    public JSONObject get() {
        return new JSONObject(new java.util.LinkedHashMap<>(data));
    }
}
