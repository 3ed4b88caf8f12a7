// Part of the mini-program container stand-in (not SDK API): the container's JSAPIs for the native views a page
// embeds. NBComponent.render {element, props} hands the element's view its attributes; NBComponent.sendMessage
// {element, actionType, data} hands it a message (mini-program and H5 views alike). The view answers the call;
// an unknown element fails it.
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
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.h5container.api.H5BridgeContext;

public class EmbedViewBridgeExtension extends SimpleBridgeExtension {
    @ActionFilter("NBComponent.render")
    public void render(@BindingNode(Page.class) Page page, @BindingParam("element") String element,
                       @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback) {
        Object view = find(page, element);
        JSONObject props = request.getJSONObject("props") != null ? request.getJSONObject("props") : new JSONObject();
        if (view instanceof BaseEmbedView) {
            ((BaseEmbedView) view).onReceivedRender(props, callback);
        } else if (view instanceof BeeBaseEmbedView) {
            ((BeeBaseEmbedView) view).onReceivedRender(props, answer(callback));
        } else {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "no embedded view " + element));
        }
    }

    @ActionFilter("NBComponent.sendMessage")
    public void sendMessage(@BindingNode(Page.class) Page page, @BindingParam("element") String element,
                            @BindingParam("actionType") String actionType, @BindingRequest JSONObject request,
                            @BindingCallback BridgeCallback callback) {
        Object view = find(page, element);
        if (view instanceof BaseEmbedView) {
            ((BaseEmbedView) view).onReceivedMessage(actionType, request.getJSONObject("data"), callback);
        } else if (view instanceof BeeBaseEmbedView) {
            ((BeeBaseEmbedView) view).onReceivedMessage(actionType, request.getJSONObject("data"), answer(callback));
        } else {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "no embedded view " + element));
        }
    }

    /** An H5 view's answers, handed to the call's callback. */
    private static H5BridgeContext answer(BridgeCallback callback) {
        return result -> {
            callback.sendJSONResponse(result);
            return true;
        };
    }

    private static Object find(Page page, String element) {
        return page != null && page.getRender() instanceof HostPage && element != null
                ? ((HostPage) page.getRender()).getEmbedView(element) : null;
    }
}
