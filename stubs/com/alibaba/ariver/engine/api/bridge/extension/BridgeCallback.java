// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback (mini-program container):
// carries a JSAPI handler's answer back to the calling page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response.get());
    }
}
