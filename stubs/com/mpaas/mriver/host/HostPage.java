// Part of the mini-program container stand-in (not SDK API): the open page of a stand-in app, shown by a
// MriverPageFragment. It keeps the events native code sends it; there is no mini-program code to run them.
package com.mpaas.mriver.host;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HostPage implements Page, PageContext {
    private final HostApp app;
    private final String url;
    private final MriverPageFragment fragment;
    private final List<String> renderEvents = new ArrayList<>();

    HostPage(HostApp app, String url, MriverPageFragment fragment) {
        this.app = app;
        this.url = url;
        this.fragment = fragment;
    }

    public HostApp getApp() {
        return app;
    }

    /** The page path with its query, as started. */
    public String getUrl() {
        return url;
    }

    @Override
    public PageContext getPageContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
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

    @Override
    public String toString() {
        return "HostPage{appId=" + app.getAppId() + ", url=" + url + "}";
    }
}
