// Part of the mini-program container stand-in (not SDK API): the AppManager of the running apps, newest last
// (those of the running Application: a new one starts with none).
// Apps and pages are made of the classes the mPaaS integration names (MRApp, MRPage) when they are built in,
// else of the kernel's AppNode and PageNode.
package com.mpaas.mriver.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class HostAppManager implements AppManager {
    public static final HostAppManager INSTANCE = new HostAppManager();
    static final String APP_CLASS = "com.mpaas.mriver.integration.app.MRApp";
    static final String PAGE_CLASS = "com.mpaas.mriver.integration.page.MRPage";

    private final List<AppNode> apps = new ArrayList<>();
    private Context context;

    private HostAppManager() {
    }

    /** Makes, starts and keeps a new app. */
    public AppNode startApp(Context context, String appId, Bundle startParams, Bundle sceneParams) {
        synchronized (this) {
            if (this.context != context.getApplicationContext()) {
                apps.clear();
            }
        }
        this.context = context.getApplicationContext();
        AppNode app;
        try {
            app = (AppNode) Class.forName(APP_CLASS).getConstructor(AppManager.class).newInstance(this);
        } catch (ReflectiveOperationException | LinkageError e) {
            app = new AppNode(this);
        }
        app.init(appId, startParams, sceneParams);
        synchronized (this) {
            apps.add(app);
        }
        return app;
    }

    /** Makes a page of app for url and runs its init. */
    public PageNode newPage(App app, String url, Bundle startParams) {
        PageNode page;
        try {
            page = (PageNode) Class.forName(PAGE_CLASS)
                    .getConstructor(App.class, String.class, Bundle.class, Bundle.class)
                    .newInstance(app, url, startParams, new Bundle());
        } catch (ReflectiveOperationException | LinkageError e) {
            page = new PageNode(app, url, startParams, new Bundle());
        }
        page.init(url, startParams, new Bundle());
        return page;
    }

    /** Shows url as a new page of the running app on a screen of its own. */
    public void openPage(AppNode app, String url, Bundle startParams) {
        Bundle params = new Bundle(startParams != null ? startParams : app.getStartParams());
        params.putString("page", url);
        params.remove("query");
        context.startActivity(new Intent(context, MriverPageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(MriverPageActivity.EXTRA_APP_ID, app.getAppId())
                .putExtra(MriverPageActivity.EXTRA_APP_TOKEN, app.getStartToken())
                .putExtra(MriverPageActivity.EXTRA_START_PARAMS, params));
    }

    public synchronized AppNode findByToken(long token) {
        for (AppNode app : apps) {
            if (app.getStartToken() == token) {
                return app;
            }
        }
        return null;
    }

    @Override
    public synchronized App findTopAppById(String appId) {
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (apps.get(i).getAppId().equals(appId)) {
                return apps.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized App findAppByAppId(String appId) {
        return findTopAppById(appId);
    }

    @Override
    public synchronized App findTopApp() {
        return apps.isEmpty() ? null : apps.get(apps.size() - 1);
    }

    /** The running apps, oldest first. */
    public synchronized Stack<App> getAppStack() {
        Stack<App> stack = new Stack<>();
        stack.addAll(apps);
        return stack;
    }

    public synchronized void remove(AppNode app) {
        apps.remove(app);
    }
}
