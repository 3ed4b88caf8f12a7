// Stand-in for com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy (Mriver container): lets a host give
// its own loading view; the container's default gives none (null), so its own is used.
package com.mpaas.mriver.base.view.splash;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface SplashViewFactoryProxy extends Proxiable {
    ISplashView createSplashView(Context context);
}
