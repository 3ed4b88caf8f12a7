// Stand-in for com.alibaba.ariver.engine.api.bridge.model.ApiContext (mini-program container): what a JSAPI
// handler knows of its caller, the application, the activity showing the calling page and the page's app.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.resources.Resource;

public class ApiContext {
    private final Context appContext;
    private final Activity activity;
    private final Page page;

    public ApiContext(Context appContext, Activity activity) {
        this(appContext, activity, null);
    }

    public ApiContext(Context appContext, Activity activity, Page page) {
        this.appContext = appContext;
        this.activity = activity;
        this.page = page;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The calling page's app id, or null. */
    public String getAppId() {
        return page == null || page.getApp() == null ? null : page.getApp().getAppId();
    }

    /** The file at url in the app's package; the stand-in installs no packages, so always null. */
    public Resource getContent(String url) {
        return null;
    }
}
