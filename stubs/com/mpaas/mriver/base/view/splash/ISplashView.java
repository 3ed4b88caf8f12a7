// Stand-in for com.mpaas.mriver.base.view.splash.ISplashView (Mriver container): the loading view shown while
// an app starts.
package com.mpaas.mriver.base.view.splash;

import android.view.View;

import com.alibaba.ariver.app.api.EntryInfo;

public interface ISplashView {
    View getView();

    void onStart();

    void onStop();

    void onExit();

    void onFail();

    /** Shows the app's title and icon. */
    void updateLoadingInfo(EntryInfo info);
}
