// Stand-in for com.alibaba.ariver.app.AppNode (mini-program container): a running mini program with its page
// stack, start parameters and data. The stand-in container makes one per opened app (of the integration's app
// class) and ends it with its last page.
package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.Parcel;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.mpaas.mriver.host.HostAppManager;
import com.mpaas.mriver.host.HostExtensionManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AppNode implements App {
    private static final AtomicLong TOKENS = new AtomicLong(System.currentTimeMillis());

    protected String appId;
    private final long startToken = TOKENS.incrementAndGet();
    private Bundle startParams = new Bundle();
    private Bundle sceneParams = new Bundle();
    private String appType;
    private AppContext appContext;
    private volatile boolean exited;
    private final List<Page> pages = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> data = new ConcurrentHashMap<>();
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    public AppNode(AppManager manager) {
    }

    public AppNode(Parcel source) {
        appId = source.readString();
        startParams = source.readBundle(getClass().getClassLoader());
        sceneParams = source.readBundle(getClass().getClassLoader());
    }

    /** Starts the node; like the container, the start parameters carry "appId". */
    public void init(String appId, Bundle startParams, Bundle extraInfo) {
        this.appId = appId;
        this.startParams = startParams != null ? startParams : new Bundle();
        this.sceneParams = extraInfo != null ? extraInfo : new Bundle();
        if (!this.startParams.containsKey("appId")) {
            this.startParams.putString("appId", appId);
        }
        appType = this.startParams.getString("appType", appType);
    }

    /** Opens pageURL as a new page of this app on a screen of its own; false when the app has ended. */
    public synchronized boolean pushPage(String pageURL, Bundle startParams, Bundle sceneParams) {
        if (exited) {
            return false;
        }
        HostAppManager.INSTANCE.openPage(this, pageURL, startParams);
        return true;
    }

    /** Called by the container when a page of this app is opened. */
    public void addPage(Page page) {
        pages.add(page);
    }

    /** Called by the container when a page of this app is gone; the app ends with its last page. */
    public void removePage(Page page) {
        pages.remove(page);
        if (pages.isEmpty()) {
            exited = true;
            HostAppManager.INSTANCE.remove(this);
        }
    }

    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public Node getParentNode() {
        return null;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppVersion() {
        return startParams.getString("appVersion", "");
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public String getAppType() {
        return appType;
    }

    @Override
    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Override
    public boolean isTinyApp() {
        return appType == null || !appType.startsWith("WEB_H5");
    }

    @Override
    public Page getActivePage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public int getAlivePageCount() {
        return pages.size();
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public long getStartToken() {
        return startToken;
    }

    @Override
    public void exit() {
        exited = true;
        for (Page page : pages) {
            page.exit(false);
        }
        HostAppManager.INSTANCE.remove(this);
    }

    @Override
    public boolean isExited() {
        return exited;
    }

    @Override
    public boolean isDestroyed() {
        return exited;
    }

    @Override
    public <T> T getData(Class<T> type) {
        return getData(type, false);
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
    public boolean getBooleanValue(String key) {
        Boolean value = flags.get(key);
        return value != null && value;
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        flags.put(key, value);
    }

    @Override
    public ExtensionManager getExtensionManager() {
        return HostExtensionManager.INSTANCE;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{appId=" + appId + ", token=" + startToken + "}";
    }
}
