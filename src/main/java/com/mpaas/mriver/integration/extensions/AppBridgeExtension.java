/*
 * Provides bridge actions that let a running mini-program launch another one, either as a normal
 * app or as a half-screen embedded app, and then close itself or its page. openEmbeddedMiniProgram
 * picks a path based on a config flag, and both paths end in startApp_ or
 * HalfScreenNavUtils.startHalfScreenApp4JS. Before launching, filterStartParams removes launch
 * parameters whose keys are not whitelisted. startApp_ turns the JSON params into a start Bundle,
 * prepares half-screen caches for embedded launches and starts the target through RVMain. It then
 * closes the current app at once, after a delay, or when that app pauses. The only mutable
 * instance state is lastOpenEmbeddedTime, which throttles embedded launches.
 */
package com.mpaas.mriver.integration.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.AppLoadException;
import com.mpaas.mriver.integration.MriverStringResources;
import com.mpaas.mriver.integration.api.HalfScreenNavUtils;
import com.mpaas.mriver.integration.config.ConfigUtils;
import com.mpaas.mriver.integration.halfscreen.HalfscreenCacheManager;
import com.mpaas.mriver.integration.halfscreen.HalfscreenUtils;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * The App Bridge for external applications. This is for developers of mini-program to jump from
 * one mini-program to another.
 */
@SuppressWarnings("unused")
public class AppBridgeExtension implements BridgeExtension {
    private static final String TAG = "Ariver:AppBridgeExtension";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long EXPIRATION_TIME = 24 * 60 * 60 * 1000;

    /**
     * Read and written only by the embedded branch of startApp_. A second embedded launch within
     * 2000 ms of the last accepted one is dropped.
     */
    private long lastOpenEmbeddedTime = 0; //上次openEmbeddedMiniProgram的调用时间

    /**
     * The response goes back through bridgeCallback rather than a return value, because the app
     * work is posted to the UI thread (directly or via openHalfScreenApp) and finishes after this
     * method returns.
     */
    @ThreadType(ExecutorType.NETWORK)
    @ActionFilter
    public void openEmbeddedMiniProgram(@BindingParam("appId") final String targetAppId,
                                        @BindingParam("param") final JSONObject params, @BindingApiContext final ApiContext apiContext,
                                        @BindingNode(Page.class) final Page page, @BindingNode(App.class) final App app,
                                        @BindingCallback final BridgeCallback bridgeCallback) {
        final Context context = RVProxy.get(
                RVEnvironmentService.class).getApplicationContext();

        // The default is false, so the direct UI-thread path below is taken unless this config
        // turns on the other path.
        boolean bNeedRpcCheck = ConfigUtils.getBooleanConfig("open_embedded_mini_need_rpc_check", false);
        if (!bNeedRpcCheck) {
            ExecutorUtils.execute(ExecutorType.UI, new Runnable() {
                @Override
                public void run() {
                    // Filtering edits params in place, so the removed keys are missing for
                    // whichever launch call follows.
                    filterStartParams(params);
                    // A target that may not be half-screen opens as a normal app with
                    // embedded=false and closeCurrentApp=false, so the host stays open. If app is
                    // null, both host checks are skipped and a half-screen launch is attempted.
                    if (app != null && !HalfscreenUtils.isCanUseHalfScreen(targetAppId)) {

                        bridgeCallback.sendBridgeResponse(startApp_(targetAppId, false, false, false, null, null, null,
                                params, null, null, null, apiContext, app, page, false));

                        return;
                    }

                    // A host that is itself half-screen may not open an embedded app; it gets
                    // error code 12.
                    if (app != null && HalfscreenUtils.isHalfScreenApp(app.getAppId(), app.getStartParams())) {
                        RVLogger.e(TAG, "openEmbeddedMiniProgram [targetAppId] " + targetAppId + " but host app:" + app
                            .getAppId() + " is HalfScreen");
                        bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12,
                            context.getResources()
                                .getString(MriverStringResources.string.mriver_half_app_open_err)));
                        return;
                    }
                    bridgeCallback.sendBridgeResponse(HalfScreenNavUtils.startHalfScreenApp4JS(targetAppId, params, apiContext, page,
                        app));
                }
            });
            return;
        }
        // The host counts as half-screen only when the page has an app and its start params mark
        // the calling app id as half-screen. With no app, the host is treated as a full-screen
        // one.
        boolean HalfScreen = false;
        if (page.getApp() != null) {
            if (HalfscreenUtils.isHalfScreenApp(apiContext.getAppId(), page.getApp().getStartParams())) {
                HalfScreen = true;
            }
        }

        MRAccountUtil.getUserId();

        if (params != null && params.containsKey("page")) {
            params.getString("page");
        }
        // On this path the target always opens as half-screen (targetHalfScreen=true), so the
        // normal-launch branch in openHalfScreenApp is not reached from here.
        if (!HalfScreen) { // 非半屏小程序可以打开半屏
            openHalfScreenApp(false, true, app, page, targetAppId, apiContext, params, bridgeCallback);
            return;
        }
        // Half-screen hosts on this path get error code 42 instead of a launch.
        bridgeCallback.sendBridgeResponse(BridgeResponse.newError(42,
            context.getResources().getString(MriverStringResources.string.mriver_half_app_open_target_err)));
    }

    /**
     * Posts the launch to the UI thread. When targetHalfScreen is true it opens the half-screen
     * app; otherwise it opens a normal app and adds a "message" explaining the downgrade, worded
     * by currentHalfScreen. A Throwable from any step becomes error 42, so the callback still gets
     * a reply.
     */
    private void openHalfScreenApp(final boolean currentHalfScreen, final boolean targetHalfScreen,
        final App app, final Page page, final String targetAppId, final ApiContext apiContext,
        final JSONObject params, final BridgeCallback bridgeCallback) {
        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        ExecutorUtils.execute(ExecutorType.UI, new Runnable() {
            @Override
            public void run() {
                try {
                    filterStartParams(params);
                    if (targetHalfScreen) {
                        // 打开半屏应用
                        bridgeCallback.sendBridgeResponse(HalfScreenNavUtils.startHalfScreenApp4JS(targetAppId, params, apiContext, page, app));
                    } else {
                        // 打开一个普通的小程序
                        BridgeResponse startResponse = startApp_(targetAppId, false, false, false, null, null, null,
                                params, null, null, null, apiContext, app, page, targetHalfScreen);
                        // The success or error body is taken as JSON so a message key can be
                        // added. That is why it is sent with sendJSONResponse rather than as a
                        // BridgeResponse.
                        JSONObject jsonObject = startResponse.get();
                        if (currentHalfScreen) {
                            // 当前是半屏小程序
                            jsonObject.put("message", context.getResources().getString(
                                    MriverStringResources.string.mriver_half_app_open_downgrade));
                        } else {
                            // 普通小程序或者H5
                            jsonObject.put("message", context.getResources().getString(
                                    MriverStringResources.string.mriver_half_app_open_downgrade1));
                        }
                        bridgeCallback.sendJSONResponse(jsonObject);
                    }
                } catch (Throwable throwable) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(42,
                        context.getResources().getString(MriverStringResources.string.mriver_half_app_open_target_err)));
                }
            }
        });
    }

    /**
     * The JS-facing launch action. It passes delayCloseCurrentApp=true, no extra Bundle and
     * embedded=false to startApp_, and its return value is the bridge response.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse startApp(@BindingParam("appId") String targetAppId,
                                   @BindingParam("closeSelfWindow") boolean closeSelfWindow,
                                   @BindingParam("closeCurrentApp") boolean closeCurrentApp,
                                   @BindingParam("scheme") String targetScheme,
                                   @BindingParam("startAnimation") String startAnimation,
                                   @BindingParam("closeActionType") String closeActionType,
                                   @BindingParam("param") JSONObject params,
                                   @BindingParam("restartCurrentApp") String restartCurrentApp,
                                   @BindingParam("bizInnerSource") String bizInnerSource,
                                   @BindingApiContext ApiContext apiContext,
                                   @BindingNode(Page.class) Page page,
                                   @BindingNode(App.class) App app) {

        return startApp_(targetAppId, closeSelfWindow, closeCurrentApp, true, targetScheme, startAnimation, closeActionType,
                params, null, restartCurrentApp, bizInnerSource, apiContext, app, page, false);
    }

    /**
     * Returns error 2 when both the id and the scheme are empty, and error 3 when the launch
     * throws AppLoadException. Otherwise it returns SUCCESS, including for throttled embedded
     * calls and the restart path, which return before anything is launched.
     */
    protected BridgeResponse startApp_(final String targetAppId,
                                   boolean closeSelfWindow,
                                   boolean closeCurrentApp,
                                   boolean delayCloseCurrentApp,
                                   String targetScheme,
                                   final String startAnimation,
                                   final String closeActionType,
                                   JSONObject params,
                                   Bundle extraInfos,
                                   String restartCurrentApp,
                                   String bizInnerSource,
                                   final ApiContext apiContext,
                                   final App app,
                                   final Page page,
                                   boolean embedded){
        if (TextUtils.isEmpty(targetAppId) && TextUtils.isEmpty(targetScheme)) {
            return new BridgeResponse.Error(2, "invalid app id");
        }

        // A caller's request to delay the close is honoured only if config
        // "ta_startapp_delay_closecurrentapp" (default true) allows it. A false request stays
        // false.
        if (delayCloseCurrentApp) {
            delayCloseCurrentApp = RVProxy.get(RVConfigService.class).getConfigBoolean("ta_startapp_delay_closecurrentapp", true);
        }
        final Bundle startParamBundle = JSONUtils.toBundle( null, params);
        if (embedded) {
            long now = System.currentTimeMillis();
            // Example: the last accepted call was at 10,000 ms. A call at 11,500 has a gap of 1500
            // < 2000, so it returns SUCCESS without launching and keeps the stamp. A call at
            // 12,000 has a gap of 2000, which is not below the limit, so it proceeds and stores
            // 12,000.
            if(now - lastOpenEmbeddedTime < 2000) {
                RVLogger.e(TAG, "openEmbeddedMiniProgram less in 2 seconds");
                return BridgeResponse.SUCCESS;
            }
            lastOpenEmbeddedTime = now;

            // 高斯模糊可以开启
            int bgStyle = BundleUtils.getInt(startParamBundle, "halfscreenStyle", HalfScreenNavUtils.HalfScreenBGStyle.GAUSS_BG.getStyle());
            if (bgStyle == HalfScreenNavUtils.HalfScreenBGStyle.GAUSS_BG.getStyle()) {
                // The host activity may be null when the page has no context; that null is passed
                // to the capture call.
                Activity hostActivity = page.getPageContext() != null ? page.getPageContext().getActivity() : null;
                Bitmap bitmap = HalfscreenUtils.captureHalfScreenAppHostScreen(hostActivity);
                if (bitmap != null) {
                    // The blurred background and, below, the host app are cached under the target
                    // app id, so they are keyed per target rather than per host.
                    HalfscreenCacheManager.getInstance().putBlurImage(targetAppId, bitmap);
                }
            }
            HalfscreenUtils.setHalfScreenStartParams(startParamBundle);
            HalfscreenCacheManager.getInstance().putHostApp(targetAppId, app);
            startParamBundle.putInt("HALF_LPID", 0);
        } else {
            // Normal launches drop any "halfScreen" key, so the params cannot turn a normal launch
            // into a half-screen one.
            startParamBundle.remove("halfScreen");
        }
        try {
            // Only the exact string "true" triggers a restart, and only with a non-empty app id.
            // The restart uses the page's own start params, not the params built above.
            if ("true".equals(restartCurrentApp) &&
                    !TextUtils.isEmpty(targetAppId)) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        exitAndRestartApp(targetAppId, apiContext.getActivity(), page.getStartParams());
                    }
                });

                return BridgeResponse.SUCCESS;
            }
            // Read before the launch, so it names the app that was on top when this call was made.
            // It is "" when no app is on top.
            final String topAppId = getTopAppId();
            final boolean finalDelayCloseCurrentApp = delayCloseCurrentApp;
            final Runnable doExitApp = new Runnable() {
                // doExitApp can be reached both from the pause listener and from the delayed
                // main-thread post. This flag makes only the first of those calls exit.
                volatile boolean hasRun = false;

                @Override
                public void run() {
                    RVLogger.d(TAG, "exitCurrentApp run");
                    if (!hasRun) {
                        hasRun = true;
                    } else {
                        return;
                    }
                    // Delay choice: exit at once if the target is already the top app, or if an
                    // animation was requested and delayed close is off. Otherwise exit after 200
                    // ms. Example: startAnimation "fade" with delay config false gives 0.
                    if (TextUtils.equals(targetAppId, topAppId)) {
                        exitApp(closeActionType, page, 0);
                        return;
                    }
                    if (!TextUtils.isEmpty(startAnimation) && !finalDelayCloseCurrentApp) {
                        RVLogger.d(TAG, "setActivityPresentFinish delay 0");
                        exitApp(closeActionType, page, 0);
                        return;
                    }

                    exitApp(closeActionType, page, 200);

                }
            };
            // close the current app once it is paused
            if (closeCurrentApp && delayCloseCurrentApp && !TextUtils.equals(targetAppId, topAppId)) {
                if (app != null && app.getExtensionManager() != null) {
                    AppPausePoint appPausePoint = new AppPausePoint() {
                        @Override
                        public void onInitialized() {
                        }

                        @Override
                        public void onFinalized() {
                        }

                        @Override
                        public void onAppPause(App appInner) {
                            RVLogger.d(TAG, "exitCurrentApp When appPause");
                            if (appInner == app) {
                                doExitApp.run();
                            }
                        }
                    };
                    app.getExtensionManager().registerExtensionByPoint(app, AppPausePoint.class, appPausePoint);
                }
            }

            // A null extraInfos is replaced by an empty Bundle before it reaches RVMain.
            startAppInner(page, targetAppId, startParamBundle, extraInfos != null ? extraInfos : new Bundle());
            if (closeCurrentApp) {
                RVLogger.d(TAG, "closeCurrentApp " + delayCloseCurrentApp);
                if (delayCloseCurrentApp && !TextUtils.equals(targetAppId, topAppId)) {
                    // Reads the close delay from config. Non-positive values fall back to 2000 ms:
                    // "0" gives 2000 and "500" gives 500. Whichever of this timer and the pause
                    // hook fires first closes the app.
                    long delay = TypeUtils.parseLong(RVProxy.get(RVConfigService.class).getConfig("ta_close_current_app_delay_time", "2000"));
                    ExecutorUtils.runOnMain(doExitApp, delay > 0 ? delay : 2000);
                } else {
                    // Closes at once when delayed close is off or when the target is the top app.
                    doExitApp.run();
                }
            }
            // closeSelfWindow applies only when the whole app is not being closed. It exits just
            // the page after 1000 ms.
            if (!closeCurrentApp && closeSelfWindow) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (page != null) {
                            page.exit(true);
                        }
                    }
                }, 1000);
            }
            return BridgeResponse.SUCCESS;
        } catch (AppLoadException e) {
            RVLogger.e(TAG, "startApp [targetAppId] " + targetAppId + " failed!", e);
            return new BridgeResponse.Error(3, e.getMessage());
        }
    }

    /**
     * Exits the page's app, either at once or after delay ms on the main thread. It skips the exit
     * if the page has already exited. It returns SUCCESS right away, even when the exit is only
     * scheduled.
     */
    @ActionFilter
    public BridgeResponse exitApp(@BindingParam("closeActionType") String closeActionType,
                                  @BindingParam(value = "animated", booleanDefault = true) final boolean animated,
                                  @BindingNode(Page.class) final Page page,
                                  final int delay) {
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                if (page.isExited()) {
                    return;
                }
                page.getApp().exit();
            }
        };
        if (0 != delay) {
            ExecutorUtils.runOnMain(exit, delay);
        } else {
            exit.run();
        }

        return BridgeResponse.SUCCESS;
    }

    /**
     * Same behaviour as exitApp, but declared to run on the UI thread.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public BridgeResponse exitTinyApp(@BindingParam("closeActionType") String closeActionType,
        @BindingParam(value = "animated", booleanDefault = true) final boolean animated,
        @BindingNode(Page.class) final Page page,
        final int delay) {
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                if (page.isExited()) {
                    return;
                }
                page.getApp().exit();
            }
        };
        if (0 != delay) {
            ExecutorUtils.runOnMain(exit, delay);
        } else {
            exit.run();
        }

        return BridgeResponse.SUCCESS;
    }

    /**
     * Internal shortcut used by doExitApp; it always passes animated=true.
     */
    private BridgeResponse exitApp(String closeActionType, Page page, int delay) {
        return exitApp(closeActionType, true, page, delay);
    }

    /**
     * Marks the new app's start params with the caller's app id as "startAppSourceId". If the page
     * has no context or activity, nothing is launched, yet startApp_ still reports success.
     */
    private void startAppInner(Page page, final String targetAppId, final Bundle startParamBundle, Bundle extras) {
        App curApp = page.getApp();
        if (curApp != null) {
            startParamBundle.putString("startAppSourceId", curApp.getAppId());
        }
        if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            RVMain.startApp(page.getPageContext().getActivity(), targetAppId, startParamBundle, extras);
        }
    }

    /**
     * Order matters: the current activity is finished, then any running instance of the app is
     * exited, then the app is started fresh from that activity. Any error is logged and swallowed.
     */
    private void exitAndRestartApp(String appId, Activity currentActivity, Bundle extraDataBundle){
        RVLogger.e("AppBridgeExtension", "exitAndRestartApp start,  appid = " + appId);
        try{
            if(currentActivity != null) {
                currentActivity.finish();
                RVLogger.e("AppBridgeExtension", "exitAndRestartApp appfinished,  appid = " + appId);
            }

            App appInner = RVProxy.get(AppManager.class).findAppByAppId(appId);
            if(appInner != null){
                appInner.exit();
                RVLogger.e("AppBridgeExtension", "exitAndRestartApp destroy app ,  appid = " + appId);
            }

            RVMain.startApp(currentActivity, appId, extraDataBundle, null);
            RVLogger.e("AppBridgeExtension", "exitAndRestartApp h5 start " +
                    " appid = " + appId);
        }catch (Throwable e){
             RVLogger.e(TAG, "exitAndRestartApp......e=" + e);
        }
    }

    /**
     * filter page params
     * @param parseObject
     */
    public static void filterStartParams(JSONObject parseObject){
        // Null or empty params are left as they are.
        if (parseObject == null || parseObject.isEmpty()) {
            return;
        }
        // The value "all" (any case) turns filtering off and keeps every key.
        String configJson = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_navigateApiParamsWhiteList", "");
        if ("all".equalsIgnoreCase(configJson)) {
            return;
        }
        JSONArray configJsonArray = null;
        if (!TextUtils.isEmpty(configJson)) {
            try{
                // A malformed config is logged and falls back to the default list. A valid array
                // replaces the default list entirely instead of adding to it.
                configJsonArray = JSON.parseArray(configJson);
            } catch (Exception e){
                RVLogger.e(TAG, "valueInConfigJsonArray json error. ", e);
            }
        }

        // Default whitelist of eleven launch keys, used when the config is empty or cannot be
        // parsed.
        if (configJsonArray == null) {
            configJsonArray = new JSONArray();
            configJsonArray.add("page");
            configJsonArray.add("query");
            configJsonArray.add("referrerInfo");
            configJsonArray.add("chInfo");
            configJsonArray.add("startParam");
            configJsonArray.add("nbsn");
            configJsonArray.add("nbsource");
            configJsonArray.add("nbsv");
            configJsonArray.add("ac_start_mode");
            configJsonArray.add("version");
            configJsonArray.add("envVersion");
        }
        // Keys are removed through the iterator so the map can be changed while it is walked.
        // Example: {"page":"a","foo":1} becomes {"page":"a"}.
        Iterator<Map.Entry<String, Object>> iterator = parseObject.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> jsonEntry = iterator.next();
            if (!configJsonArray.contains(jsonEntry.getKey())) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns "" when no app is on top, so TextUtils.equals against a non-empty target id is
     * false.
     */
    private String getTopAppId(){
        AppManager appManager = RVProxy.get(AppManager.class);
        App topApp = appManager.findTopApp();
        if(topApp != null){
            return topApp.getAppId();
        }
        return "";
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
