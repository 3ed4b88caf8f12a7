// Part of the mini-program container stand-in (not SDK API): the view side of an open page, shown by a
// MriverPageFragment. It is the page's context and render; it keeps the events native code sends it, as there
// is no mini-program code to run them, and the native views the page embeds (<video>, <live-player>), told of
// the page's pause, resume and end.
package com.mpaas.mriver.host;

import android.app.Activity;
import android.view.View;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostPage implements PageContext, Render, PageContainer {
    private final PageNode page;
    private final MriverPageFragment fragment;
    private final List<String> renderEvents = new ArrayList<>();
    private final Map<String, BaseEmbedView> embedViews = new LinkedHashMap<>();

    HostPage(PageNode page, MriverPageFragment fragment) {
        this.page = page;
        this.fragment = fragment;
    }

    /** The page this shows. */
    public PageNode getPage() {
        return page;
    }

    /** The page path with its query, as started. */
    public String getUrl() {
        return page.getPageURI();
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public View getView() {
        return fragment.getView();
    }

    @Override
    public PageContainer getPageContainer() {
        return this;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    /** Events sent to this page with MriverEngine.sendToRender, each as "name data", oldest first. */
    public synchronized List<String> getRenderEvents() {
        return Collections.unmodifiableList(new ArrayList<>(renderEvents));
    }

    public void receiveFromNative(String eventName, JSONObject data) {
        String line = eventName + " " + (data == null ? "{}" : data.toJSONString());
        synchronized (this) {
            renderEvents.add(line);
        }
        fragment.showEvent(line);
    }

    /**
     * What the render does for a native-view tag of the page: makes the container's view kind for type, hands it
     * the page and viewId, and places the view it gives on the page (call on the main thread). Returns that view,
     * or null when no view kind has the type or the view gives none.
     */
    public View embedView(String type, String viewId, int width, int height, Map<String, String> extraData) {
        BaseEmbedView embed = BuiltinExtensions.newEmbedView(type);
        if (embed == null) {
            return null;
        }
        embed.onCreate(page, viewId);
        View view = embed.getView(width, height, viewId, type, extraData);
        if (view != null) {
            embedViews.put(viewId, embed);
            fragment.showEmbedded(view, width, height);
        }
        return view;
    }

    /** The embedded view with viewId, or null. */
    public BaseEmbedView getEmbedView(String viewId) {
        return embedViews.get(viewId);
    }

    void pauseEmbedViews() {
        for (BaseEmbedView view : embedViews.values()) {
            view.onWebViewPause();
        }
    }

    void resumeEmbedViews() {
        for (BaseEmbedView view : embedViews.values()) {
            view.onWebViewResume();
        }
    }

    void destroyEmbedViews() {
        for (BaseEmbedView view : embedViews.values()) {
            view.onDestroy();
        }
        embedViews.clear();
    }

    /** Closes the page: its own screen finishes; a page the host placed is removed from it. */
    public void close() {
        fragment.close();
    }

    @Override
    public String toString() {
        return "HostPage{appId=" + page.getApp().getAppId() + ", url=" + getUrl() + "}";
    }
}
