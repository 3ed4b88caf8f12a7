// Stand-in for com.alibaba.ariver.engine.api.EngineUtils (mini-program engine): sends a named event with data
// to a page's render, by way of the container stand-in (MREngineUtils).
package com.alibaba.ariver.engine.api;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.engine.SendToRenderCallback;
import com.mpaas.mriver.base.util.MREngineUtils;

public final class EngineUtils {
    private EngineUtils() {
    }

    public static void sendToRender(Render render, String eventName, JSONObject data, SendToRenderCallback callback) {
        MREngineUtils.sendToRender(render, eventName, data, callback);
    }
}
