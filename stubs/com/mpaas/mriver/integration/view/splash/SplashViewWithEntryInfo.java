// Stand-in for com.mpaas.mriver.integration.view.splash.SplashViewWithEntryInfo (Mriver container): an app's
// loading view, the SplashFragment its screen shows under the tag SplashFragment.FRAGMENT_TAG; exit removes it.
package com.mpaas.mriver.integration.view.splash;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.resource.api.models.AppModel;

public class SplashViewWithEntryInfo implements SplashView {
    private final FragmentManager fragmentManager;

    public SplashViewWithEntryInfo(FragmentManager fragmentManager, App app, AppModel appModel) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void exit(ExitListener listener) {
        Fragment fragment = fragmentManager.findFragmentByTag(SplashFragment.FRAGMENT_TAG);
        if (fragment instanceof SplashFragment) {
            ((SplashFragment) fragment).exit(listener);
            if (!fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        if (listener != null) {
            listener.onExit();
        }
    }
}
