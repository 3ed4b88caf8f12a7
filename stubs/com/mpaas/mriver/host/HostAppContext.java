// Part of the mini-program container stand-in (not SDK API): the AppContext of a stand-in app, the activity
// showing its newest page. It has no tab bar or loading view, and keeps no app alive in the background.
package com.mpaas.mriver.host;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

import java.lang.ref.WeakReference;

final class HostAppContext implements AppContext {
    private final WeakReference<Activity> activity;

    HostAppContext(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public Context getContext() {
        return activity.get();
    }

    @Override
    public Activity getActivity() {
        return activity.get();
    }

    @Override
    public TabBar getTabBar() {
        return null;
    }

    @Override
    public SplashView getSplashView() {
        return null;
    }

    @Override
    public boolean moveToForeground(Context context, Bundle bundle) {
        return false;
    }
}
