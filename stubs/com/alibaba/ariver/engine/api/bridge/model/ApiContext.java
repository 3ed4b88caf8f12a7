// Stand-in for com.alibaba.ariver.engine.api.bridge.model.ApiContext (mini-program container): what a JSAPI
// handler knows of its caller, the application and the activity showing the calling page.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

public class ApiContext {
    private final Context appContext;
    private final Activity activity;

    public ApiContext(Context appContext, Activity activity) {
        this.appContext = appContext;
        this.activity = activity;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Activity getActivity() {
        return activity;
    }
}
