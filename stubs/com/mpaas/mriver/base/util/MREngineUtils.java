// Stand-in for com.mpaas.mriver.base.util.MREngineUtils (mPaaS mini-program container): sends a named event
// with data to a page's render. The stand-in page keeps and shows it; no mini-program code runs there to
// answer, so callback is never called.
package com.mpaas.mriver.base.util;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.engine.SendToRenderCallback;
import com.mpaas.mriver.host.HostPage;

public final class MREngineUtils {
    private MREngineUtils() {
    }

    public static void sendToRender(Render render, String eventName, JSONObject data, SendToRenderCallback callback) {
        if (render instanceof HostPage) {
            ((HostPage) render).receiveFromNative(eventName, data);
        }
    }
}
