// Stand-in for com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView (beehive video, Nebula): the base of
// player views embedded in an H5 page: its context and page (handed over by the container stand-in's HostPage
// for the pages of H5 apps), and answers to the page; messages reach a page that renders them.
package com.alipay.mobile.beehive.video.h5.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BeeBaseEmbedView {
    private static final String TAG = "BeeBaseEmbedView";

    protected WeakReference<Context> mContext = new WeakReference<>(null);
    protected WeakReference<H5Page> mH5Page;

    /** The container hands the view its context and page before asking for its view. */
    public void onCreate(Context context, H5Page page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(page);
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext) {
    }

    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type,
                                             Map<String, String> params, int visibility) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    protected void notifySuccess(H5BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            bridgeContext.sendBridgeResult(result);
        }
    }

    protected void sendMsgToH5(String event, JSONObject data, H5BridgeContext bridgeContext) {
        H5Page page = mH5Page == null ? null : mH5Page.get();
        if (page instanceof Render) {
            EngineUtils.sendToRender((Render) page, event, data, null);
        } else {
            Log.d(TAG, "sendMsgToH5 " + event + " " + data + ": the page is gone");
        }
    }
}
