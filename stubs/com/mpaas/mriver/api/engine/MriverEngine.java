// Stand-in for com.mpaas.mriver.api.engine.MriverEngine (mPaaS mini-program container).
package com.mpaas.mriver.api.engine;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.host.HostPage;

public final class MriverEngine {
    private MriverEngine() {
    }

    /**
     * Sends a named event with data to the page. The stand-in page keeps and shows it; no mini-program code
     * runs there to answer, so callback is never called.
     */
    public static void sendToRender(Page page, String eventName, JSONObject data, SendToRenderCallback callback) {
        if (page != null && page.getRender() instanceof HostPage) {
            ((HostPage) page.getRender()).receiveFromNative(eventName, data);
        }
    }
}
