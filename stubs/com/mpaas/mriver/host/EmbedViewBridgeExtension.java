// Part of the mini-program container stand-in (not SDK API): the container's JSAPIs for the native views a page
// embeds. NBComponent.render {element, props} hands the element's view its attributes; NBComponent.sendMessage
// {element, actionType, data} hands it a message. The view answers the call; an unknown element fails it.
package com.mpaas.mriver.host;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.fastjson.JSONObject;

public class EmbedViewBridgeExtension extends SimpleBridgeExtension {
    @ActionFilter("NBComponent.render")
    public void render(@BindingNode(Page.class) Page page, @BindingParam("element") String element,
                       @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback) {
        BaseEmbedView view = find(page, element);
        if (view == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "no embedded view " + element));
            return;
        }
        JSONObject props = request.getJSONObject("props");
        view.onReceivedRender(props != null ? props : new JSONObject(), callback);
    }

    @ActionFilter("NBComponent.sendMessage")
    public void sendMessage(@BindingNode(Page.class) Page page, @BindingParam("element") String element,
                            @BindingParam("actionType") String actionType, @BindingRequest JSONObject request,
                            @BindingCallback BridgeCallback callback) {
        BaseEmbedView view = find(page, element);
        if (view == null) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "no embedded view " + element));
            return;
        }
        view.onReceivedMessage(actionType, request.getJSONObject("data"), callback);
    }

    private static BaseEmbedView find(Page page, String element) {
        return page != null && page.getRender() instanceof HostPage && element != null
                ? ((HostPage) page.getRender()).getEmbedView(element) : null;
    }
}
