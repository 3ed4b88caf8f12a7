// Stand-in for com.alibaba.ariver.app.BaseAppContext (mini-program container): an app's context over the
// FragmentActivity showing it; subclasses give the fragment manager, tab bar container and loading view.
// It keeps no app in the background unless a subclass does.
package com.alibaba.ariver.app;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public abstract class BaseAppContext implements AppContext {
    private final App app;
    private final FragmentActivity activity;
    private IFragmentManager fragmentManager;

    /** The two ints are the screen's enter and exit animations (0: none). */
    public BaseAppContext(App app, FragmentActivity activity, int enterAnim, int exitAnim) {
        this.app = app;
        this.activity = activity;
    }

    public App getApp() {
        return app;
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public IFragmentManager getFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = createFragmentManager(0);
        }
        return fragmentManager;
    }

    protected abstract IFragmentManager createFragmentManager(int index);

    protected abstract ViewGroup getTabBarContainer(int index);

    /** No tab bar is made here. */
    @Override
    public TabBar getTabBar() {
        return null;
    }

    public boolean isTaskRoot() {
        return activity.isTaskRoot();
    }

    /** Keeps the app alive as its screen leaves; false: not kept. */
    public boolean moveToBackground() {
        return false;
    }

    @Override
    public boolean moveToForeground(Context context, Bundle bundle) {
        return false;
    }

    /** The class of the screen at the bottom of the app's task, or null. */
    public Class getStackBaseActivity() {
        return null;
    }

    public void setStackBaseActivity(Class stackBaseActivity) {
    }
}
