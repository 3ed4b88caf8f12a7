// Stand-in for com.alibaba.ariver.engine.common.bridge.DefaultApiContext (mini-program engine): lets native code
// call a JSAPI of a page; the call goes through the container's dispatcher to the registered handler.
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.mpaas.mriver.host.BridgeDispatcher;

public class DefaultApiContext {
    private final Page mPage;
    private final String mPluginId;

    public DefaultApiContext(Page page, String pluginId) {
        mPage = page;
        mPluginId = pluginId;
    }

    public void callBridgeApi(NativeCallContext context, final SendToNativeCallback callback, boolean needPermission) {
        if (mPage == null) {
            if (callback != null) {
                callback.onCallback(BridgeResponse.UNKNOWN_ERROR.get(), false);
            }
            return;
        }
        BridgeDispatcher.dispatch(mPage, context.getName(), context.getParams(), response -> {
            if (callback != null) {
                callback.onCallback(response, false);
            }
        });
    }
}
