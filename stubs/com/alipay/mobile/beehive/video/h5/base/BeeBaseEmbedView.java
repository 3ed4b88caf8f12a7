// Stand-in for com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView (beehive video, Nebula): the base of
// player views embedded in a Nebula page: its context and page, and answers to the page. No Nebula page
// renders in this build, so nothing sets them and messages to the page are only logged.
package com.alipay.mobile.beehive.video.h5.base;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BeeBaseEmbedView {
    private static final String TAG = "BeeBaseEmbedView";

    protected WeakReference<Context> mContext = new WeakReference<>(null);
    protected WeakReference<H5Page> mH5Page;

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
        Log.d(TAG, "sendMsgToH5 " + event + " " + data + ": no Nebula page here");
    }
}
