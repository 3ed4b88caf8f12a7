// Stand-in for com.mpaas.mriver.base.view.splash.BaseSplashView (Mriver container): a loading view that is
// given the app's start parameters and the code and message of a failed start.
package com.mpaas.mriver.base.view.splash;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class BaseSplashView extends FrameLayout implements ISplashView {
    public BaseSplashView(Context context) {
        super(context);
    }

    public abstract void onInit(Bundle startParams);

    public abstract void onFailInfo(String errorCode, String errorMsg);
}
