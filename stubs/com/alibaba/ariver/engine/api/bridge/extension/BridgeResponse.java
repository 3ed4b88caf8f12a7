// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse (mini-program container): a
// fixed JSAPI answer; get() gives a fresh copy that the handler may add fields to.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse("success", true);

    private final JSONObject data = new JSONObject();

    private BridgeResponse(String key, Object value) {
        data.put(key, value);
    }

    public JSONObject get() {
        return new JSONObject(new java.util.LinkedHashMap<>(data));
    }
}
