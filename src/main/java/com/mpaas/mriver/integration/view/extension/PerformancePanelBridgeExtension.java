/*
 * Lets a mini-app show or hide a performance panel, and turns JS load-phase reports into trace
 * spans and tracking events. showPerformancePanel checks permission once per instance and caches
 * the result. It then builds a PerformanceViewController on the page's activity the first time it
 * is needed, and sets a static showing flag. hidePerformancePanel and onFinalized dismiss the
 * panel and clear that flag. onAppPerfEvent chains trace phases renderFrameworkLoaded → appLoaded
 * → pageLoaded, and on pageLoaded records first-screen or page-switch timing against the time
 * saved by onPageInit. onSendBack refreshes the panel after any native call whose name contains
 * "Storage".
 */
package com.mpaas.mriver.integration.view.extension;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageInitPoint;
import com.alibaba.ariver.app.api.point.view.TinyAppLifecyclePoint;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceKey;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.service.performancepanel.DataProvider;
import com.mpaas.mriver.integration.service.performancepanel.PerformanceDataProvider;
import com.mpaas.mriver.integration.service.performancepanel.PerformanceLogger;
import com.mpaas.mriver.integration.service.performancepanel.PerformancePanelPermissionChecker;
import com.mpaas.mriver.integration.service.performancepanel.PerformanceViewController;
import com.mpaas.mriver.integration.service.performancepanel.PerformanceViewProvider;
import com.mpaas.mriver.integration.service.performancepanel.PermissionChecker;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PerformancePanelBridgeExtension
        implements PageInitPoint, NativeCallResultPoint, BridgeExtension {
    private static final String TAG = "PerformancePanelExtension";

    /**
     * Wall-clock millis saved in onPageInit; onAppPerfEvent uses it as the baseline when it has to
     * derive a page-switch time itself.
     */
    private long mPageInitTime;
    private String mAppId;
    /**
     * Created on the first permitted show and kept for the life of the instance; it stays null
     * until then, so every refresh and dismiss checks for null first.
     */
    private PerformanceViewController mViewController;
    private final PermissionChecker mPermissionChecker = new PerformancePanelPermissionChecker();
    private Page mCurrentPage = null;
    /**
     * Once set, the checker is never consulted again, so mHasPermission keeps the first answer for
     * every later show call.
     */
    private boolean mIsPermissionInitialized = false;
    private boolean mHasPermission = false;
    /**
     * Show and hide both clear this; while it is set, pageLoaded also refreshes the panel with the
     * switch-tab action.
     */
    private AtomicBoolean mUserSwitchTab = new AtomicBoolean(false);
    /**
     * Static, so it is shared by every instance; wasShowing reads it.
     */
    private static AtomicBoolean sWaShowing = new AtomicBoolean(false);

    private boolean wasUserSwitchTab() {
        return mUserSwitchTab.get();
    }

    private void setUserSwitchTab(boolean isUserSwitchTab) {
        mUserSwitchTab.set(isUserSwitchTab);
    }

    public static void setPanelShowingStatus(boolean isShowing) {
        sWaShowing.set(isShowing);
    }

    public static boolean wasShowing() {
        return sWaShowing.get();
    }

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showPerformancePanel(@BindingNode(Page.class) Page page,
                                               @BindingNode(App.class) App app,
                                               @BindingParam(value = "param") JSONObject param) {
        // The controller is built on the render's activity, so without one the panel cannot be
        // shown.
        if (page == null || page.getRender() == null || page.getRender().getActivity() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        mCurrentPage = page;
        // On the first call the checker runs and its result is cached; later calls reuse
        // mHasPermission.
        if (mIsPermissionInitialized ? mHasPermission : hasPermission(page)) {
            // have permission
            RVLogger.d(TAG, "have permission");
            if (mViewController == null) {
                // Bound to this first page's activity and app id; later shows reuse the same
                // controller even if they come from another page.
                mViewController = new PerformanceViewController(page.getRender().getActivity(),
                        new PerformanceViewProvider(),
                        new PerformanceDataProvider(false,
                                app.getAppId()));
            }
            setAppIdIfNeeded(mCurrentPage);
            mViewController.showPerformancePanel();
            setPanelShowingStatus(true);
            setUserSwitchTab(false);
            // Clears the provider's static tab-finished flag, the same reset a first-screen
            // pageLoaded does.
            PerformanceDataProvider.setTabFinishedCached(false);
            return BridgeResponse.SUCCESS;
        } else {
            // no permission
            RVLogger.d(TAG, "not have permission");
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hidePerformancePanel(@BindingNode(Page.class) Page page,
                                               @BindingNode(App.class) App app) {
        // The page is not null-checked here; setAppIdIfNeeded skips a null page.
        mCurrentPage = page;
        setAppIdIfNeeded(mCurrentPage);
        if (mViewController != null) {
            mViewController.dismissPerformancePanel();
        }
        setPanelShowingStatus(false);
        setUserSwitchTab(false);
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse onAppPerfEvent(@BindingNode(Page.class) Page page,
                                         @BindingNode(App.class) App app,
                                         @BindingParam(value = "state") String state,
                                         @BindingParam(name = "loadTime", intDefault = -1) int loadTime,
                                         @BindingParam(name = "time", longDefault = -1) long time,
                                         @BindingParam(value = "data") Map<String, Object> data) {
        // A null or empty state is rejected before any trace or event is emitted.
        if (TextUtils.isEmpty(state)) {
            return BridgeResponse.INVALID_PARAM;
        }

        // Ends the appx pageLoaded span opened by appLoaded and starts the business t2 span.
        if ("pageLoaded".equals(state)) {
            RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_appxPhase_pageLoaded);
            RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_bizPhase_t2);
            RVProxy.get(EventTracker.class).stub(page, "flt_pageEnd_h5Ready");
            page.setPageLoaded();
            // 页面加载完成后退出超级闪屏
            if (SplashUtils.useSuperSplash(page.getStartParams()) && page.getApp() != null && page.getApp().getAppContext() != null) {
                page.getApp().getAppContext().getSplashView().exit(null);
            }

            // Builds an extension-point proxy scoped to this page and notifies lifecycle listeners
            // that it loaded.
            TinyAppLifecyclePoint tinyAppLifecyclePoint = ExtensionPoint.as(TinyAppLifecyclePoint.class).node(page).create();
            tinyAppLifecyclePoint.onPageLoaded(page);
            PerformanceLogger.track(PerformanceLogger.TrackType.STARTUP_APP_LOADED, time);

            //检查首屏/切换
            boolean isFirstScreen = loadTime == 0;
            RVLogger.d(TAG, "handlePageSwitch isFirstScreen: " + isFirstScreen + ", loadedTime: " + loadTime);
            // A loadTime of exactly 0 marks the first screen. Anything else, including the -1
            // default, counts as a page switch.
            if (isFirstScreen) {
                PerformanceDataProvider.setFirstScreenLoadTime(SystemClock.elapsedRealtime());
                PerformanceDataProvider.setTabFinishedCached(false);
            } else {
                if (loadTime <= 0) {
                    // A non-positive loadTime is derived from the JS wall-clock time. For example,
                    // time 10,800 and mPageInitTime 10,000 give 800 ms. The reassigned value also
                    // drives the cost event further down. A missing time (-1) gives a negative
                    // result.
                    loadTime = (int) (time - mPageInitTime);
                }
                PerformanceDataProvider.setPageSwitchTime(loadTime);
                if (mViewController != null) {
                    mViewController.refreshPerformancePanel(DataProvider.UserAction.ACTION_SWITCH_PAGE);
                }
            }
            // This refresh can run in addition to the switch-page refresh above.
            if (wasUserSwitchTab()) {
                if (mViewController != null) {
                    mViewController.refreshPerformancePanel(DataProvider.UserAction.ACTION_SWITCH_TAB);
                }
            }
        }
        // Closes the render-framework span and opens appLoaded, which the next branch closes in
        // turn.
        if ("renderFrameworkLoaded".equals(state)) {
            RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_appxPhase_renderFrameworkLoaded);
            RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appxPhase_appLoaded);
        }

        if ("appLoaded".equals(state)) {
            RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_appxPhase_appLoaded);
            RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appxPhase_pageLoaded);
        }


        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Rebases JS wall-clock time onto elapsedRealtime by subtracting the boot offset. For
        // example, currentTimeMillis 50,000 and elapsedRealtime 20,000 give an offset of 30,000,
        // so time 49,500 becomes 19,500. A non-positive time uses the current elapsedRealtime
        // instead.
        long elapsedTime = time > 0 ? time - (System.currentTimeMillis() - SystemClock.elapsedRealtime()) : elapsedRealtime;
        Event event =
                new Event.Stub(elapsedTime).setTrackId("js_" + state);
        if (data != null) {
            for (String key : data.keySet()) {
                // Each data key is prefixed with "js_", the same as the track id.
                event.putAttr("js_" + key, data.get(key));
            }
        }
        RVProxy.get(EventTracker.class).event(page, event);
        // A cost event is sent only for a positive loadTime, which can be the value derived at the
        // page-switch step.
        if (loadTime > 0) {
            Event costEvent = new Event.Cost(loadTime)
                    .setTrackId("js_" + state + "_cost");
            RVProxy.get(EventTracker.class).event(page, costEvent);
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * Returns {time rebased onto elapsedRealtime, raw "time" value}. A missing time, or a
     * conversion that is not positive, falls back to the current elapsedRealtime.
     */
    private long[] getTimePair(JSONObject jsonObject) {
        long time = jsonObject.getLongValue("time");
        if (time > 0) {
            time = time - (System.currentTimeMillis() - SystemClock.elapsedRealtime());
        }
        if (time <= 0) {
            time = SystemClock.elapsedRealtime();
        }
        return new long[]{time, jsonObject.getLongValue("time")};
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
        // Runs when the extension is torn down, so the panel and the shared showing flag do not
        // outlive it.
        if (mViewController != null) {
            mViewController.dismissPerformancePanel();
        }
        setPanelShowingStatus(false);
    }

    private boolean hasPermission(Page page) {
        // Stores the answer and marks it initialized, so the checker runs only once per instance.
        boolean hasPermission = mPermissionChecker.hasPermission(page);
        mHasPermission = hasPermission;
        mIsPermissionInitialized = true;
        return hasPermission;
    }

    private void setAppIdIfNeeded(Page page) {
        // Filled only once. The "appId" start parameter is preferred, and the app's own id is the
        // fallback when that is empty.
        if (TextUtils.isEmpty(mAppId) && page != null) {
            mAppId = BundleUtils.getString(page.getStartParams(), "appId");
            if (TextUtils.isEmpty(mAppId) && page.getApp() != null) {
                mAppId = page.getApp().getAppId();
            }
        }

    }

    @Override
    public void onPageInit(String startPage, Bundle startParams, Bundle extraInfo) {
        RVLogger.d(TAG, "onPageInit: " + startPage);
        // Wall-clock millis, the same time base as the JS "time" that onAppPerfEvent subtracts it
        // from.
        mPageInitTime = System.currentTimeMillis();
    }

    @Override
    public void onSendBack(NativeCallContext context, JSONObject result) {
        if (context != null && context.getName() != null) {
            // Matches any native call name containing "Storage" and refreshes with the normal
            // action.
            if (context.getName().contains("Storage") && mViewController != null) {
                mViewController.refreshPerformancePanel(DataProvider.UserAction.ACTION_NORMAL);
            }
        }
    }
}
