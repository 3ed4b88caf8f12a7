// Stand-in for com.alibaba.ariver.app.PageNode (mini-program container): one open page of an app. The
// stand-in container makes one per shown page (of the integration's page class), calls init, then binds the
// view side (page context and render).
package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.mpaas.mriver.host.HostPage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageNode implements Page {
    private App app;
    private String pageURI;
    private Bundle startParams = new Bundle();
    private EmbedType embedType = EmbedType.NO;
    private PageContext pageContext;
    private Render render;
    private Page embedPage;
    private volatile boolean exited;
    private volatile boolean loaded;
    private final Map<Class<?>, Object> data = new ConcurrentHashMap<>();

    public PageNode(Parcel in) {
        pageURI = in.readString();
        startParams = in.readBundle(getClass().getClassLoader());
    }

    public PageNode(App app, String url, Bundle startParams, Bundle extras) {
        this(app, url, startParams, extras, EmbedType.NO);
    }

    public PageNode(App app, String url, Bundle startParams, Bundle extras, EmbedType type) {
        this.app = app;
        this.pageURI = url;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.embedType = type != null ? type : EmbedType.NO;
    }

    public PageNode(App app, String url, Bundle startParams, Bundle extras, boolean popInPopWindow) {
        this(app, url, startParams, extras, EmbedType.NO);
    }

    public void init(String url, Bundle startParams, Bundle extras) {
        this.pageURI = url;
        if (startParams != null) {
            this.startParams = startParams;
        }
    }

    /** Binds the view side that shows this page. */
    public void bindContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public void setRender(Render render) {
        this.render = render;
    }

    /** The page embedded in this one, or null. */
    public Page getEmbedPage() {
        return embedPage;
    }

    @Override
    public Node getParentNode() {
        return app;
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    @Override
    public Render getRender() {
        return render;
    }

    @Override
    public String getPageURI() {
        return pageURI;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public EmbedType getEmbedType() {
        return embedType;
    }

    @Override
    public boolean isUseForEmbed() {
        return embedType != EmbedType.NO;
    }

    @Override
    public void setPageLoaded() {
        loaded = true;
    }

    public boolean isPageLoaded() {
        return loaded;
    }

    @Override
    public void exit(boolean animated) {
        if (!exited) {
            exited = true;
            if (render instanceof HostPage) {
                ((HostPage) render).close();
            }
        }
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public <T> T getData(Class<T> type, boolean create) {
        return NodeData.get(data, type, create);
    }

    @Override
    public <T> void setData(Class<T> type, T value) {
        NodeData.set(data, type, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{appId=" + (app == null ? null : app.getAppId()) + ", url=" + pageURI + "}";
    }
}
