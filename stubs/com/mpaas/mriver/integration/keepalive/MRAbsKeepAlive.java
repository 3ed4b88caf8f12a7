// Stand-in for com.mpaas.mriver.integration.keepalive.MRAbsKeepAlive (Mriver container): a way of keeping a
// left app alive in the background and bringing it back.
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public abstract class MRAbsKeepAlive {
    /** The screens apps are kept alive in. */
    public abstract Class[] getKeepAliveActivityList();

    /** Keeps the app alive as its screen leaves; false when it is not kept. */
    public abstract boolean moveToBackground(App app, Activity activity, boolean needMove);

    public abstract boolean moveTaskToFront(Context context, Activity miniApp, Bundle options);

    public abstract void cancelDestroyAfterKeepAlive(App app);

    public abstract void checkDestroyAliveApp(App app);

    public abstract void setIntentFlags(Context from, Intent intent);

    public abstract void checkBaseMainActivity();
}
