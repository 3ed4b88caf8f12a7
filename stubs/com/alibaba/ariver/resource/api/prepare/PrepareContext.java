// Stand-in for com.alibaba.ariver.resource.api.prepare.PrepareContext (mini-program resources): what the steps
// that ready an app for start share: its id, model, start parameters and the context that started it.
package com.alibaba.ariver.resource.api.prepare;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareContext {
    private final Context startContext;
    private final String appId;
    private final Bundle startParams;
    private final AppModel appModel;

    public PrepareContext(Context startContext, String appId, AppModel appModel, Bundle startParams) {
        this.startContext = startContext;
        this.appId = appId;
        this.appModel = appModel;
        this.startParams = startParams;
    }

    public Context getStartContext() {
        return startContext;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }

    /** The app's model, or null when it is not installed. */
    public AppModel getAppModel() {
        return appModel;
    }

    /** What the loading view shows: nothing known here (null). */
    public EntryInfo getEntryInfo() {
        return null;
    }

    /** How long preparing may take, in ms. */
    public long getTimeout() {
        return 30_000L;
    }
}
