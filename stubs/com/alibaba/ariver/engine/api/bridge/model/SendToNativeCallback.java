// Stand-in for com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback (mini-program engine): receives the
// answer of a JSAPI call made from native code.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {
    void onCallback(JSONObject result, boolean keepCallback);
}
