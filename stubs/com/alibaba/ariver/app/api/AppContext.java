// Stand-in for com.alibaba.ariver.app.api.AppContext (mini-program container): where an app is shown.
package com.alibaba.ariver.app.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

public interface AppContext {
    Context getContext();

    Activity getActivity();

    /** The app's tab bar, or null when it has none. */
    TabBar getTabBar();

    /** The app's loading view, or null when none is shown. */
    SplashView getSplashView();

    /** Brings a kept-alive app back; false when this context cannot, so the app starts afresh. */
    boolean moveToForeground(Context context, Bundle bundle);
}
