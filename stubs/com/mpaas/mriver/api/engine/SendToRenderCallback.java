// Stand-in for the mini-program container's answer callback of MriverEngine.sendToRender (mPaaS Mriver).
package com.mpaas.mriver.api.engine;

import com.alibaba.fastjson.JSONObject;

public interface SendToRenderCallback {
    void onCallBack(JSONObject data);
}
