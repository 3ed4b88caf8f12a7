// Stand-in for com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback (mini-program container):
// carries a JSAPI handler's answer back to the calling page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    /** keep: more answers may follow on this callback (the stand-in delivers each the same way). */
    default void sendJSONResponse(JSONObject response, boolean keep) {
        sendJSONResponse(response);
    }

    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response.get());
    }
}
