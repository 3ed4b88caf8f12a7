/*
 * The app context for a FragmentActivity host. The constructor builds the splash view from the
 * appInfo in scene params, and schedules an idle-time update of the task label and icon from
 * entryInfo. The tab bar container and the fragment manager are bound to fixed view ids in the
 * activity. moveToBackground and moveToForeground first check task root or fragment keep-alive
 * support, degrade-URL starts, and the launched and white-screen flags, then hand the actual move
 * to MRKeepAliveUtil. The stack base activity class is only stored and returned.
 */
package com.mpaas.mriver.integration.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.system.SystemUtils;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverStringResources;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.view.splash.SplashViewWithEntryInfo;

public class NebulaAppContext extends BaseAppContext {

    private static final String TAG = "MrAriverInt:NebulaAppContext";

    private SplashView mSplashView;
    private ViewGroup mTabContainer;
    /**
     * Null until setStackBaseActivity is called; nothing else in this class writes it.
     */
    private Class mStackBaseActivity;

    public NebulaAppContext(App app, FragmentActivity activity) {
        super(app, activity, 0, 0);
        final AppModel appModel = BundleUtils.getParcelable(app.getSceneParams(), "appInfo");
        mSplashView = new SplashViewWithEntryInfo(getFragmentManager().getInnerManager(), app, appModel);
        final EntryInfo entryInfo = BundleUtils.getParcelable(app.getSceneParams(), "entryInfo");
        postInitTaskInfo(entryInfo);
    }

    private void postInitTaskInfo(final EntryInfo entryInfo) {
        // Skipped on the two device kinds flagged by SystemUtils.
        if (SystemUtils.isXiaoPeng() || SystemUtils.isGenie()) {
            RVLogger.d(TAG, "skip postInitTaskInfo!");
            return;
        }
        RVLogger.d(TAG, "try postInitTaskInfo: " + entryInfo);
        // Runs only when entryInfo exists and the host activity is the root of its task.
        if (entryInfo != null && getActivity().isTaskRoot()) {
            ExecutorUtils.execute(ExecutorType.IDLE, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again because the task runs later on the idle executor, and the
                        // activity may be finishing by then.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        // An empty icon URL updates only the task label, with no icon.
                        if (TextUtils.isEmpty(entryInfo.iconUrl)) {
                            // no icon, just update task label
                            ActivityManager.TaskDescription activityLabelDescription = new ActivityManager.TaskDescription(entryInfo.title, null, 0);
                            getActivity().setTaskDescription(activityLabelDescription);
                        } else {
                            H5ImageUtil.loadImage(entryInfo.iconUrl, getApp().getAppId(), new H5ImageListener() {
                                @Override
                                public void onImage(Bitmap bm) {
                                    // The image callback can arrive after the activity has
                                    // finished, so the state is checked again before use.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ActivityManager.TaskDescription activityLabelDescription = new ActivityManager.TaskDescription(entryInfo.title, bm, 0);
                                        getActivity().setTaskDescription(activityLabelDescription);
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            });
        }
    }

    @Override
    public SplashView getSplashView() {
        return mSplashView;
    }

    @Override
    protected ViewGroup getTabBarContainer(int index) {
        // Looked up once and cached; reAttachTabbar replaces the cached view.
        if (mTabContainer == null) {
            mTabContainer = getActivity().findViewById(MriverStringResources.id.tab_container);
        }
        return mTabContainer;
    }

    @Override
    protected IFragmentManager createFragmentManager(int index) {
        return new DefaultFragmentManager(getApp(), MriverStringResources.id.fragment_container, getActivity());
    }

    @Override
    public boolean moveToBackground() {
        if (getApp() != null && !getApp().isDestroyed()) {
            // A non-root activity without fragment keep-alive support is never moved to the
            // background; false means nothing was moved.
            if (!isTaskRoot() && !MRKeepAliveUtil.supportFragmentAlive()) {
                RVLogger.d(TAG, "moveToBackground canMoveToBackground false");
                return false;
            } else if (BundleUtils.getBoolean(getApp().getStartParams(), "startWithDegradeUrl", false)) {
                RVLogger.d(TAG, "moveToBackground EXTRA_PREPARE_START_WITH_DEGRADE_URL");
                return false;
            } else {
                if (getApp() == null) {
                    return false;
                }
                boolean enableKeepAlive = MRKeepAliveUtil.enableKeepAlive(getApp().getAppId(), getApp().getStartParams());
                if (enableKeepAlive) {
                    // Keep-alive needs both a completed launch and no white screen. For example,
                    // launched true with whiteScreen true gives false.
                    boolean hasLaunched = getApp().getBooleanValue("miniappHasLaunched");
                    boolean hasWhitescreen = getApp().getBooleanValue("whiteScreenHappened");
                    RVLogger.d(TAG, "miniapp has launched: " + hasLaunched + " whitescreen: " + hasWhitescreen);
                    enableKeepAlive = hasLaunched && !hasWhitescreen;
                }
                RVLogger.d(TAG, "moveToBackground enableKeepAlive = " + enableKeepAlive);
                return enableKeepAlive ? MRKeepAliveUtil.moveToBackground(getApp(), getActivity(), MRKeepAliveUtil.needKeepAliveLong(getApp().getAppId())) : false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToForeground(Context context, Bundle bundle) {
        if (getApp() != null && !getApp().isDestroyed()) {
            // Unlike moveToBackground, the "miniappHasLaunched" flag is not required here; only a
            // white screen disables keep-alive.
            boolean canMoveToBackground = isTaskRoot() || MRKeepAliveUtil.supportFragmentAlive(); // 首页或者支持前端拉活才moveToBackground
            if (!canMoveToBackground) {
                RVLogger.d(TAG, "moveToForeground canMoveToBackground: " + false);
                return false;
            } else {
                if (getApp() == null) {
                    return false;
                }
                boolean enableKeepAlive = MRKeepAliveUtil.enableKeepAlive(getApp().getAppId(), getApp().getStartParams());
                boolean hasWhitescreen = getApp().getBooleanValue("whiteScreenHappened");
                if (hasWhitescreen) { // whitescreen happened, do not from background
                    RVLogger.d(TAG, "moveToForeground hasWhiteScreen true set enableKeepAlive==false");
                    enableKeepAlive = false;
                }
                RVLogger.d(TAG, "moveToForeground moveToBackground enableKeepAlive = " + enableKeepAlive);
                if (enableKeepAlive) {
                    // The retain bundle from the caller is passed through unchanged.
                    return MRKeepAliveUtil.moveToForeground(context, getActivity(), bundle);
                }
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Class getStackBaseActivity() {
        return mStackBaseActivity;
    }

    @Override
    public void setStackBaseActivity(Class mStackBaseActivity) {
        this.mStackBaseActivity = mStackBaseActivity;
    }

    /**
     * Moves the first child of the previously cached container into the container now found in the
     * activity, copying its visibility and background. If the old container is null or empty, only
     * the cache is refreshed. The view is removed before it is added because Android lets a view
     * have only one parent. A new container must exist, or addView throws.
     */
    public void reAttachTabbar() {
        ViewGroup tabContainer = mTabContainer;
        mTabContainer = getActivity().findViewById(MriverStringResources.id.tab_container);
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            View tabBar = tabContainer.getChildAt(0);
            tabContainer.removeView(tabBar);
            mTabContainer.addView(tabBar);
            mTabContainer.setVisibility(tabContainer.getVisibility());
            mTabContainer.setBackground(tabContainer.getBackground());
        }
    }
}
