// Part of the mini-program container stand-in (not SDK API): the view side of an open page, shown by a
// MriverPageFragment. It is the page's context and render; it keeps the events native code sends it, as there
// is no mini-program code to run them, and the native views the page embeds (<video>, <live-player>), told of
// the page's pause, resume and end. The pages of an H5 app are H5 pages, embedding the Nebula views.
package com.mpaas.mriver.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.h5container.api.H5Page;
import com.mpaas.mriver.api.resource.MriverResource;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.appinfo.AppType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostPage implements PageContext, Render, PageContainer, H5Page {
    private final PageNode page;
    private final MriverPageFragment fragment;
    private final List<String> renderEvents = new ArrayList<>();
    /** BaseEmbedViews, or BeeBaseEmbedViews on an H5 page, by view id. */
    private final Map<String, Object> embedViews = new LinkedHashMap<>();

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
        Object embed = BuiltinExtensions.newEmbedView(type, isH5Page());
        View view = null;
        if (embed instanceof BaseEmbedView) {
            ((BaseEmbedView) embed).onCreate(page, viewId);
            view = ((BaseEmbedView) embed).getView(width, height, viewId, type, extraData);
        } else if (embed instanceof BeeBaseEmbedView) {
            ((BeeBaseEmbedView) embed).onCreate(getActivity(), this);
            view = ((BeeBaseEmbedView) embed).getView(width, height, viewId, type, extraData);
        }
        if (view != null) {
            embedViews.put(viewId, embed);
            fragment.showEmbedded(view, width, height);
        }
        return view;
    }

    /** The embedded view with viewId (a BaseEmbedView, or a BeeBaseEmbedView on an H5 page), or null. */
    public Object getEmbedView(String viewId) {
        return embedViews.get(viewId);
    }

    /** True for the pages of an H5 app. */
    public boolean isH5Page() {
        return AppInfoUtil.getAppType(MriverResource.getAppModel(page.getApp().getAppId())) == AppType.WEB_H5;
    }

    /** The page's start parameters with its app's id and version, as an H5 page gives them. */
    @Override
    public Bundle getParams() {
        Bundle params = new Bundle(page.getStartParams());
        params.putString("appId", page.getApp().getAppId());
        params.putString("appVersion", page.getApp().getAppVersion());
        return params;
    }

    void pauseEmbedViews() {
        for (Object view : embedViews.values()) {
            if (view instanceof BaseEmbedView) {
                ((BaseEmbedView) view).onWebViewPause();
            } else {
                ((BeeBaseEmbedView) view).onWebViewPause();
            }
        }
    }

    void resumeEmbedViews() {
        for (Object view : embedViews.values()) {
            if (view instanceof BaseEmbedView) {
                ((BaseEmbedView) view).onWebViewResume();
            } else {
                ((BeeBaseEmbedView) view).onWebViewResume();
            }
        }
    }

    void destroyEmbedViews() {
        for (Object view : embedViews.values()) {
            if (view instanceof BaseEmbedView) {
                ((BaseEmbedView) view).onDestroy();
            }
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
