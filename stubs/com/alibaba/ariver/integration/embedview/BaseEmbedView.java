// Stand-in for com.alibaba.ariver.integration.embedview.BaseEmbedView (mini-program container): a native view
// embedded in a page (<video>, <live-player>...): the page, its view id, and the calls the container makes
// (the container stand-in's HostPage makes them: onCreate, getView, render and page messages, page pause/resume,
// destroy).
package com.alibaba.ariver.integration.embedview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class BaseEmbedView {
    protected Page mOuterPage;
    protected String mViewId;

    /** The container hands the view its page and view id before asking for its view. */
    public void onCreate(Page outerPage, String viewId) {
        mOuterPage = outerPage;
        mViewId = viewId;
    }

    public Page getOuterPage() {
        return mOuterPage;
    }

    public String getViewId() {
        return mViewId;
    }

    public abstract String getType();

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> extraData);

    public void onEmbedViewVisibilityChanged(int visibility) {
    }

    public void onWebViewResume() {
    }

    public void onWebViewPause() {
    }

    public void onAttachedToWebView() {
    }

    public void onDetachedToWebView() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback) {
    }

    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
    }

    public Bitmap getSnapshot() {
        return null;
    }
}
