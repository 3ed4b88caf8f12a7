/*
 * Hosts the mini-program splash (loading) screen as a Fragment and configures it from its
 * arguments bundle. onCreateView obtains a splash view from the SplashViewFactoryProxy, falls back
 * to MRSplashLoadingView, and wraps it in a FrameLayout. onViewCreated then either shows a failure
 * or pushes the entry info and starts the animation. onStop stops the animation and marks it for
 * restart, so onResume starts it again. The other lifecycle overrides only log or forward to the
 * FragmentTrackHelper analytics hooks.
 */
package com.mpaas.mriver.integration.view.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.base.view.splash.BaseSplashView;
import com.mpaas.mriver.base.view.splash.ISplashView;
import com.mpaas.mriver.base.view.splash.SplashViewFactoryProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public class SplashFragment extends Fragment {
    private static final String TAG = ":SplashFragment";
    public static final String FRAGMENT_TAG = "SplashViewImpl";
    /**
     * Assigned in onCreateView and null before then, which is why every public method checks it
     * before use.
     */
    private ISplashView loadingView;
    /**
     * Set on the first onStop and never reset, so every later onResume restarts the animation. The
     * first onResume does not, because onViewCreated has already called onStart.
     */
    private boolean needResumeAnim = false;

    ///////////////// super lifecycle method /////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RVLogger.d(TAG, "SplashFragment.onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // let the parcelables in the arguments resolve with this class's loader
            getArguments().setClassLoader(SplashFragment.class.getClassLoader());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        AppModel appModel = BundleUtils.getParcelable(getArguments(), "appInfo");
        boolean halfScreen = BundleUtils.getBoolean(getArguments(), "halfScreen", false);
        RVLogger.d(TAG, "SplashFragment.onCreateLoadingView appType: " + AppInfoUtil.getAppType(appModel));
        // A factory may return nothing, or a splash whose getView() is null, so either case falls
        // back to the built-in loading view to guarantee something can be added to the layout.
        loadingView = RVProxy.get(SplashViewFactoryProxy.class).createSplashView(getActivity());
        if (loadingView == null || loadingView.getView() == null) {
            loadingView = new MRSplashLoadingView(getActivity());
        }
        // Only BaseSplashView implementations receive the "startParams" bundle; other ISplashView
        // types get no init call.
        if (loadingView instanceof BaseSplashView) {
            Bundle bundle = BundleUtils.getParcelable(getArguments(), "startParams");
            ((BaseSplashView)loadingView).onInit(bundle);
        }

        // Pads the top by the status bar height so the splash sits below the status bar;
        // half-screen containers skip this.
        if (!halfScreen && StatusBarUtils.isSupport() && StatusBarUtils.isConfigSupport()) {
            layout.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        layout.addView(loadingView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The error path and the normal path are exclusive: with "showError" true the animation is
        // not started and the entry info is not applied.
        boolean needShowError = BundleUtils.getBoolean(getArguments(), "showError", false);
        EntryInfo info = BundleUtils.getParcelable(getArguments(), "entryInfo");
        RVLogger.d(TAG, "onViewCreated. needShowError? "+needShowError+" info: "+info);
        if (needShowError) {
            showFail(BundleUtils.getString(getArguments(), "showErrorCode"), BundleUtils.getString(getArguments(), "showErrorMsg"));
        } else {
            if (info != null) {
                updateLoadingInfo(info);
            }
            if (loadingView != null) {
                loadingView.onStart();
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        RVLogger.d(TAG, "SplashFragment.onResume");
        super.onResume();
        if (needResumeAnim) {
            if (loadingView != null) {
                loadingView.onStart();
            }
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        RVLogger.d(TAG, "SplashFragment.onStop");
        super.onStop();
        // Only a created loading view is stopped and flagged; without one, onResume has nothing to
        // restart.
        if (loadingView != null) {
            needResumeAnim = true;
            loadingView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "SplashFragment.onDestroy");
        super.onDestroy();
    }

    ///////////////// public method /////////////////

    public void showFail(final String errorCode, final String errorMsg) {
        // BaseSplashView receives the error code and message; any other splash view only gets a
        // bare onFail without details.
        if (loadingView instanceof BaseSplashView) {
            BaseSplashView splashView = (BaseSplashView) loadingView;
            splashView.onFailInfo(errorCode, errorMsg);
        } else {
            if (loadingView != null) {
                loadingView.onFail();
            }
        }
    }

    public void exit(SplashView.ExitListener exitListener) {
        if (loadingView != null) {
            loadingView.onExit();
        }
    }

    /**
     * Ignored before the view exists and when info is null, so it is safe to call at any point in
     * the lifecycle.
     */
    public void updateLoadingInfo(EntryInfo info) {
        if (loadingView != null) {
            if (info != null) {
                loadingView.updateLoadingInfo(info);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
