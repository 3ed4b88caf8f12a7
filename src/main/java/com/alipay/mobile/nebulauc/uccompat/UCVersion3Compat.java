/*
 * Adapts the H5 container to the UC WebView core by putting UC SDK calls behind the
 * UCVersionCompat methods. It finds the native library directory, pushes remote config values into
 * UCSettings as global or business keys, and runs core setup. Setup in a tiny-app idle task can be
 * held back until the main process reports success through a local broadcast. For each created
 * webview it installs a UCClient and a JS injector that forward callbacks to an APWebViewClient
 * and the page listener. In the main process a hidden static webview is pre-created and released
 * according to UC webview events, with state kept in static UCWebView fields.
 */
package com.alipay.mobile.nebulauc.uccompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PermissionCallBack;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.MPH5ErrorPageView;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.MPEmbedViewUcConfig;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.PermissionUtils;
import com.alipay.mobile.nebulauc.impl.UCWebView;
import com.alipay.mobile.nebulauc.impl.UCWebViewClient;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcBizSetupHelper;
import com.alipay.mobile.nebulauc.impl.setup.UcSetupExceptionHelper;
import com.alipay.mobile.nebulauc.impl.setup.UcSetupTracing;
import com.alipay.mobile.nebulauc.provider.H5PermissionRequestProvider;
import com.alipay.mobile.nebulauc.provider.MPUCClientProvider;
import com.alipay.mobile.nebulauc.util.CommonUtil;
import com.alipay.mobile.nebulauc.util.H5ConfigUtil;
import com.alipay.mobile.nebulauc.util.UCPathUtil;
import com.alipay.mobile.nebulauc.view.UCEmbededViewWrapper;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.alipay.mobile.webar.GeneralPermissionsManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.uc.webview.export.Build;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state except the receiver used while a tiny-app process waits for the main
 * process to finish UC setup; the other state it reads or changes lives in static fields of
 * UCWebView, UcServiceSetup and H5Flag.
 */
public class UCVersion3Compat extends UCVersionCompat {
    private static final String TAG = "UCVersion3Compat";

    /**
     * Returns the directory that holds the UC native libraries, or null when it cannot be found or
     * any step throws.
     */
    @Override
    public String getWebViewPath(Context context) {
        String webviewPath = null;
        try {
            // Base private app directory; the versioned ".../uc/<version>/so" path under it is the
            // default location for the libraries.
            File file = context.getDir(UCPathUtil.getContainerPath(), Context.MODE_PRIVATE);
            String ucVersionPath = UCPathUtil.getUCVersionPath();
            File webviewSo = new File(file, "uc/" + ucVersionPath + "/so");
            // In shortest-path mode the libraries sit directly in the container directory, so the
            // versioned subpath is ignored.
            if (UCPathUtil.needShortestPath()) {
                webviewSo = file;
            }
            // Without pre-extraction the path is taken as is, without checking that the library
            // file exists.
            if (!UcServiceSetup.enablePreheadInit()) {
                // 如果没配置预解压，沿用老的配置加载在/so 目录下
                webviewPath = webviewSo.getAbsolutePath();
            } else {
                // 如果配置了预解压，就优先从so目录里找
                String specialFilePath = UcServiceSetup.getSpecialFilePath(webviewSo, "libwebviewuc.so", true);
                // The search result is the full path of libwebviewuc.so, and the method returns
                // its grandparent directory; for a hit at .../A/B/libwebviewuc.so the returned
                // path is .../A.
                if (!TextUtils.isEmpty(specialFilePath)) {
                    webviewPath = new File(specialFilePath).getParentFile().getParentFile().getAbsolutePath();
                } else {
                    // 如果so目录里找不到，就去uc目录里找
                    String newSpecialFilePath = UcServiceSetup.getSpecialFilePath(new File(file, "uc"), "libwebviewuc.so", true);
                    // Falls back to searching the whole "uc" tree, which also matches libraries
                    // left under a different version folder; if both searches fail, webviewPath
                    // stays null.
                    if (!TextUtils.isEmpty(newSpecialFilePath)) {
                        webviewPath = new File(newSpecialFilePath).getParentFile().getParentFile().getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {
            H5Log.e("UcPathProviderImpl", "catch exception ", e);
            return null;
        }

        return webviewPath;
    }

    /**
     * Returns the cache size reported by core event 1, then sends event 3, which the log names as
     * clearing the HTTP cache. Before the core is ready it does nothing and returns 0.
     */
    @Override
    public long cleanHttpCache() {
        if (H5Flag.ucReady) {
            // The size is read before the clear event is sent, so the returned number describes
            // the cache as it was before clearing.
            Long size = (Long)UCCore.notifyCoreEvent(1, null);
            // A null result from the core counts as 0 so that the unboxing in the return cannot
            // throw.
            if (size == null) {
                size = 0L;
            }
            H5Log.d(TAG, "cleanHttpCache size is " + size.toString());
            UCCore.notifyCoreEvent(3, null);
            H5Log.d(TAG, "cleanHttpCache CORE_EVENT_CLEAR_HTTP_CACHE");
            return size;
        }
        return 0;
    }

    /**
     * Writes a limit into the caller's map only when it is above the fixed threshold. For example,
     * per-host 6 and total 20 add only max_req_per_client = "20", and per-host 8 adds
     * max_req_per_host = "8".
     */
    @Override
    public void setLimitInfo(HashMap<String, String> info, int h5PerHostLimitNum, int h5TotalNum) {
        if(h5PerHostLimitNum > 6) {
            info.put("max_req_per_host", String.valueOf(h5PerHostLimitNum));
        }
        if (h5TotalNum > 13) {
            info.put("max_req_per_client", String.valueOf(h5TotalNum));
        }
    }

    /**
     * Reads the "h5_httpCacheSdcardLimit" JSON config and sets each per-type cache size limit as a
     * UC global int. When the config does not parse to an object, nothing is set.
     */
    @Override
    public void initUCHttpCacheSdcardSetting() {
        H5Log.d(TAG, "[UcNetworkSetup] initUcHttpCacheSdCardSetting");
        UcSetupTracing.beginTrace("initUcHttpCacheSdCardSetting");
        String config = H5WalletWrapper.getConfig("h5_httpCacheSdcardLimit");
        JSONObject jsonObject = H5Utils.parseObject(config);
        if (jsonObject != null) {
            int ucImgSize = H5Utils.getInt(jsonObject, "IMG_SIZE_LIMIT");
            int ucJsSize = H5Utils.getInt(jsonObject, "JS_SIZE_LIMIT");
            int ucCssSize = H5Utils.getInt(jsonObject, "CSS_SIZE_LIMIT");
            // Only positive values are applied, so a missing or zero key keeps the core's own
            // limit for that resource type.
            if (ucImgSize > 0) {
                H5Log.d(TAG, "[initUcHttpCacheSdCardSetting] IMG_SIZE_LIMIT: " + ucImgSize);
                UCSettings.setGlobalIntValue("IMG_SIZE_LIMIT", ucImgSize);
            }
            if (ucJsSize > 0) {
                H5Log.d(TAG, "[initUcHttpCacheSdCardSetting] JS_SIZE_LIMIT: " + ucJsSize);
                UCSettings.setGlobalIntValue("JS_SIZE_LIMIT", ucJsSize);
            }
            if (ucCssSize > 0) {
                H5Log.d(TAG, "[initUcHttpCacheSdCardSetting] CSS_SIZE_LIMIT: " + ucCssSize);
                UCSettings.setGlobalIntValue("CSS_SIZE_LIMIT", ucCssSize);
            }
            // Records all three raw values, including non-positive ones. For IMG 200, JS 0 and CSS
            // 100 this gives "200_0_100", even though only the image and CSS limits were set.
            H5PageData.ucCacheSdcardLimit = ucImgSize + "_" + ucJsSize + "_" + ucCssSize;
        }
        UcSetupTracing.endTrace("initUcHttpCacheSdCardSetting");
    }

    /**
     * Clears the UC HTTP cache once each time the remote switch value changes, comparing it with
     * the value stored by the previous run.
     */
    @Override
    public void clearUcHttpCache() {
        if (!H5Utils.isMainProcess()) { // only main process do this
            return;
        }
        String lastClearCacheSwitchValue = H5DevConfig.getStringConfig("lastClearCacheSwitchValue", null);
        final String clearCacheSwitchValue = H5ConfigUtil.getConfig("h5_clearUcHttpCache");
        // Clears only when the config is non-empty and differs from the stored value, ignoring
        // case. With "v1" stored, "V1" does nothing and "v2" clears once; on the next run "v2"
        // matches and no clear happens.
        if (!TextUtils.isEmpty(clearCacheSwitchValue) && !clearCacheSwitchValue.equalsIgnoreCase(lastClearCacheSwitchValue)) {
            // The clear event is posted to the main thread, and any throwable from the core is
            // only logged.
            H5Utils.runOnMain(new Runnable() {

                @Override
                public void run() {
                    try {
                        UCCore.notifyCoreEvent(3, null);
                        H5Log.d(TAG, "cleanHttpCache CORE_EVENT_CLEAR_HTTP_CACHE");
                    } catch (Throwable e) {
                        H5Log.e(TAG, "cleanHttpCache error!");
                    }
                }
            });
        }
        // The current value is stored whether or not a clear happened, so it becomes the baseline
        // for the next comparison.
        H5DevConfig.setStringConfig("lastClearCacheSwitchValue", clearCacheSwitchValue);
    }

    /**
     * Pushes the embed-view lists to the core as business info: the hybrid-render list from the
     * caller, then the surface list, then the reattach list.
     */
    @Override
    public void updateInPageSettings(StringBuilder ucSurfaceViewEnableConfigStr, String holdModeEnabled) {
        UCSettings.updateBussinessInfo(1, 1, "crwp_hybrid_render_embed_view_enable_list", ucSurfaceViewEnableConfigStr.toString());
        String embedSurfaceEnableList = H5Environment.getConfig("h5_ucEmbedSurfaceEnableList");
        // 默认支持 * 并且增加map类型的组件.
        if (TextUtils.isEmpty(embedSurfaceEnableList)) {
            // An empty config falls back to allowing every type ("*") plus the map component.
            embedSurfaceEnableList = "*,map";
        }
        if ("yes".equalsIgnoreCase(holdModeEnabled)) {
            if (!TextUtils.isEmpty(embedSurfaceEnableList)) {
                // In hold mode, only a wildcard list gets the hold-mode component names appended.
                // For example, "*,map" with entries a and b becomes "*,map,a,b"; a list without a
                // leading "*" is sent unchanged.
                if(embedSurfaceEnableList.startsWith("*")) {// holdmode模式下 *型拼接holdmode组件
                    StringBuilder holdModeUcConfigStr = new StringBuilder(embedSurfaceEnableList);
                    for (String config : MPEmbedViewUcConfig.holdModeEmbedViewConfig) {
                        holdModeUcConfigStr.append(",").append(config);
                    }
                    embedSurfaceEnableList = holdModeUcConfigStr.toString();
                }
            }
        }
        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_surface_embed_view_enable_list", embedSurfaceEnableList);
        // The reattach list is fixed to the map component and does not depend on config.
        UCSettings.updateBussinessInfo(1, 1, "crwp_embed_view_reattach_list", "map");
    }
    /**
     * Static listener that reapplies the service-worker script-cache exclusion list whenever
     * "h5_ucServiceWorkerIgnoreCache" changes. It is shared by every instance and uses the same
     * key string as KEY_UC_WORKER_IGNORE_CACHE_LIST.
     */
    private static H5ConfigProvider.OnConfigChangeListener ucWorkerCacheListListener = new H5ConfigProvider.OnConfigChangeListener() {

        @Override
        public void onChange(String data) {
            UcBizSetupHelper.configure(data, "crwp_disable_sw_scriptcache_list");
        }
    };

    private static final String KEY_UC_WORKER_IGNORE_CACHE_LIST = "crwp_disable_sw_scriptcache_list";

    /**
     * Applies the current exclusion list once and registers ucWorkerCacheListListener so later
     * changes are applied too. Nothing happens when no config provider is available.
     */
    @Override
    public void initWorkerIgnoreCacheList() {
        UcSetupTracing.beginTrace("initWorkerIgnoreCacheList");
        // worker script 不缓存
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String list = configProvider.getConfigWithNotifyChange("h5_ucServiceWorkerIgnoreCache", ucWorkerCacheListListener);
            UcBizSetupHelper.configure(list, KEY_UC_WORKER_IGNORE_CACHE_LIST);
        }
        UcSetupTracing.endTrace("initWorkerIgnoreCacheList");
    }

    /**
     * Sends the configured cookie block list for JS access to the core as a JSON string. Any
     * throwable is logged, and the trace is still ended afterwards.
     */
    @Override
    public void initHttpOnlyCookieList() {
        UcSetupTracing.beginTrace("initHttpOnlyCookieList");
        try {
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                JSONArray blockList = configProvider.getConfigJSONArray("h5_httpOnlyCookieBlockList");
                // When the config is missing, no global value is set and the core keeps whatever
                // list it already has.
                if (blockList != null) {
                    // 为JS取cookie配置黑名单
                    UCSettings.setGlobalStringValue("CookiesBlacklistForJs", blockList.toJSONString());
                }
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "initHttpOnlyCookieList exception ", t);
        }
        UcSetupTracing.endTrace("initHttpOnlyCookieList");
    }
    /**
     * Static listener that forwards each new "h5_ucEnableImageErrorInfo" value to the core's
     * "enable_img_error_info" business key.
     */
    private static H5ConfigProvider.OnConfigChangeListener enableImageErrorOutputListener = new H5ConfigProvider.OnConfigChangeListener() {

        @Override
        public void onChange(String data) {
            H5Log.d(TAG, "h5_ucEnableImageErrorInfo " + data);
            UCSettings.updateBussinessInfo(1, 1, "enable_img_error_info", data);
        }
    };

    /**
     * Applies the current value immediately and registers the listener for later changes. Unlike
     * the other setup methods it has no try/catch and no tracing.
     */
    @Override
    public void initOutputImageErrorInfo() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String enableImageErrorOutput = configProvider.getConfigWithNotifyChange("h5_ucEnableImageErrorInfo", enableImageErrorOutputListener);
            H5Log.d(TAG, "h5_ucEnableImageErrorInfo " + enableImageErrorOutput);

            // The value is passed on as read, including null when the config is absent.
            UCSettings.updateBussinessInfo(1, 1, "enable_img_error_info", enableImageErrorOutput);
        }
    }

    /**
     * Adds two option-to-short-code mappings to the caller's map; existing entries with the same
     * keys are overwritten.
     */
    @Override
    public void ucSetupExteptionHandler(Map<String, String> exceptionHandler) {
        exceptionHandler.put("OPTION_VIDEO_HARDWARE_ACCELERATED", "VIDEO_AC");
        exceptionHandler.put("OPTION_WEBVIEW_POLICY", "WEBVIEW_POLICY");
    }

    /**
     * Runs UC core setup and announces the result. In a tiny-app idle task it first checks three
     * gates, and if any fails it returns false without setting up or broadcasting, waiting instead
     * for the main process's success broadcast.
     */
    @Override
    public boolean initUCService(boolean usePathProvider) {
        if (isInLiteIdleTask()) {
            H5Log.d(TAG, "detect lite idleTask!");
            // 如果不同uc内核版本，idle task不执行uc初始化. 这样uc_init会从uc init success触发
            if (UcServiceSetup.enablePreheadInit()) {
                // With pre-extraction, setup is blocked when the last extracted directory name
                // does not contain the bundled UC version. A null name passes this gate.
                String ucDecompressedVersion = UcServiceSetup.getLastVersionDecompressDir(H5Utils.getContext());
                if (ucDecompressedVersion != null && !ucDecompressedVersion.contains(UcSdkConstants.UC_VERSION)) {
                    H5Log.d(TAG, "not trigger idle task because uc version changed!");
                    // 注册主进程uc init success广播
                    registerUcInitSuccessReceiver(usePathProvider);
                    // 记录tiny进程由于uc解压版本不同导致的阻塞
                    UcSetupTracing.addCommonInfo("lite_blocked", "0");
                    return false;
                }
            } else {
                // 如果不同uc内核版本，小程序进程里idle task不执行uc初始化。这样uc_init会从uc init success触发
                String ucVersion = H5DevConfig.getStringConfig("KEY_LAST_SUCCESS_ODEX_VERSION", null);
                // Without pre-extraction, the version of the last successful odex build must equal
                // the bundled version, ignoring case; a missing stored value blocks setup.
                if (!UcSdkConstants.UC_VERSION.equalsIgnoreCase(ucVersion)) {
                    H5Log.d(TAG, "not trigger idle task because uc version changed!");
                    // 注册主进程uc init success广播
                    registerUcInitSuccessReceiver(usePathProvider);
                    // 记录tiny进程由于uc odex版本不同导致的阻塞
                    UcSetupTracing.addCommonInfo("lite_blocked", "1");
                    return false;
                }
            }

            // Even when versions match, the tiny process waits until the main process has recorded
            // a successful UC setup.
            if (!H5DevConfig.getBooleanConfig("KEY_MAIN_UCODEX_INIT_SUCCESS", false)) {
                H5Log.d(TAG, "not trigger idle task because main process uc not init!");
                // 注册主进程uc init success广播
                registerUcInitSuccessReceiver(usePathProvider);
                // 记录tiny进程由于主进程未初始化导致的阻塞
                UcSetupTracing.addCommonInfo("lite_blocked", "2");
                return false;
            }
        }
        H5Utils.handleTinyAppKeyEvent("uc_init", "UcServiceImpl.init.start");
        // Outside the idle task, and after all gates pass, setup always runs here; the key events
        // around it mark its start and end.
        boolean result = UcServiceSetup.init(usePathProvider);
        H5Utils.handleTinyAppKeyEvent("uc_init", "UcServiceImpl.init.end");

        // 本地广播uc初始化完成
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
        Intent intent = new Intent("h5_action_uc_init_finish");
        intent.putExtra("result", result);
        H5Log.d(TAG, "result " + result);
        // The global readiness flags are updated before the broadcast is sent, so receivers of
        // h5_action_uc_init_finish see the same result in H5Flag as in the "result" extra.
        H5Flag.ucReady = result;
        H5Flag.initUcNormal = result;
        localBroadcastManager.sendBroadcast(intent);
        return result;
    }

    /**
     * Detects the tiny-app idle task only by the current thread's name, so the gating in
     * initUCService depends on that task running on a thread with exactly this name.
     */
    public static boolean isInLiteIdleTask() {
        return "h5_tiny_initUc_idleTask".equals(Thread.currentThread().getName());
    }

    // 主进程UC初始化完成的Receiver.
    private BroadcastReceiver mUcInitSuccessReceiver;

    /**
     * Synchronized and checked against the field, so repeated blocked setup attempts register at
     * most one receiver per instance.
     */
    private synchronized void registerUcInitSuccessReceiver(final boolean usePathProvider) {
        if (mUcInitSuccessReceiver != null) { // 防止重复注册
            return;
        }
        // 通知uc初始化在小程序进程中被放弃
        try {
            // Reports to the event handler service that setup was abandoned in this process; a
            // failure here is logged and does not stop registration.
            H5EventHandlerService eventHandlerService = (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (eventHandlerService != null) {
                eventHandlerService.onUcInitAbandonedInLiteProcess();
            }
        } catch (Throwable t) {
            H5Log.w(TAG, "call PerformanceLogger.setUcInitAbandoned() error!", t);
        }
        // 小程序进程中如果主进程ucInit成功，则执行此处。
        mUcInitSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Hands the broadcast to the analytics tracking hook before any handling.
                PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
                try {
                    H5Log.debug(TAG, "UcInitSuccessReceiver onReceive uc init success event");
                    // 只有tiny进程、uc未就绪并且后台运行时，才进行Tiny的uc二次初始化.
                    if (!H5Utils.isInTinyProcess() || H5Flag.ucReady || !ActivityHelper.isBackgroundRunning()) {
                        H5Log.debug(TAG, "UcInitSuccessReceiver cancel! ucReady = " + H5Flag.ucReady);
                        return;
                    }
                    // 在非主线程调用一次Uc初始化.
                    H5Utils.runNotOnMain("NORMAL", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                initUCService(usePathProvider);
                            } catch (Throwable t) {
                                H5Log.e(TAG, "UcInitSuccessReceiver call init error!", t);
                            }
                        }
                    });
                    // unregister
                    LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).unregisterReceiver(mUcInitSuccessReceiver);
                    try {
                        H5EventHandlerService eventHandlerService = (H5EventHandlerService)H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                        if (eventHandlerService != null) {
                            eventHandlerService.onUcReInitSuccessInLiteProcess();
                        }
                    } catch (Throwable t) {
                        H5Log.w(TAG, "call PerformanceLogger.setUcReInitSuccess() error!", t);
                    }
                    H5Log.debug(TAG, "UcInitSuccessReceiver uc reInit over, ucReady = " + H5Flag.ucReady);
                } catch (Throwable t) {
                    H5Log.e(TAG, "UcInitSuccessReceiver reInit uc error!", t);
                }
            }
        };
        // Listens for the main process's "uc_init_success_in_main" action through the local
        // broadcast manager of the launcher's application context, the same context used to
        // unregister.
        LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).registerReceiver(mUcInitSuccessReceiver, new IntentFilter("uc_init_success_in_main"));
    }

    /* NebulaX Code Begin */
    @Override
    public APWebView createWebViewForNebulaX(Context context, boolean usePathProvider, boolean initSwiftlet) {
        // Same flow as createWebView, except the webview is obtained through the overload that
        // takes true and initSwiftlet.
        H5Log.d(TAG, "createWebView");
        UCWebView ucWebView = null;
        try {
            // Setup runs before each creation; a throwable from either step goes to the catch, so
            // the method returns null instead of throwing.
            UcServiceSetup.init(usePathProvider);
            ucWebView = UCWebView.getInstance(context, true, initSwiftlet);
            // 重试初始化uc后上报结果
            if (UcSetupExceptionHelper.isRetryInitUc) {
                UcSetupExceptionHelper.uploadUcRetryResult(true);
            }

        } catch (Throwable t) {
            H5Log.e(TAG, "create uc webview exception.", t);
            // On failure both H5Flag readiness flags and both UcServiceSetup setup flags are
            // cleared, so code that reads them sees UC as not set up.
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
            UcServiceSetup.s7zInited = false;
            UcServiceSetup.sUcInited = false;

            // The failure log carries the UC build name, whether this is a tiny-app process, the
            // bundled UC version and the stringified throwable.
            H5LogData errorLogData = H5LogData.seedId("H5_UC_CREATE_FAILED").param1()
                    .add(Build.Version.NAME, null)
                    .param3()
                    .add("isTinyApp", String.valueOf(H5Utils.isInTinyProcess()))
                    .add("ucVersion", UcSdkConstants.UC_VERSION)
                    .param4()
                    .add("ext0", CommonUtil.stringify(t));
            H5LogUtil.logNebulaTech(errorLogData);
        }
        H5Log.d(TAG, "createWebView end");
        return ucWebView;
    }
    /* NebulaX Code End */

    @Override
    public APWebView createWebView(Context context, boolean usePathProvider) {
        // Sets up the UC core and returns a new UCWebView for the context, or null if setup or
        // creation throws.
        H5Log.d(TAG, "createWebView");
        UCWebView ucWebView = null;
        try {
            UcServiceSetup.init(usePathProvider);
            ucWebView = UCWebView.getInstance(context);
            // 重试初始化uc后上报结果
            if (UcSetupExceptionHelper.isRetryInitUc) {
                UcSetupExceptionHelper.uploadUcRetryResult(true);
            }
        } catch (Throwable t) {
            // Failure handling matches createWebViewForNebulaX: clear the readiness and setup
            // flags, then log H5_UC_CREATE_FAILED with the same fields.
            H5Log.e(TAG, "create uc webview exception.", t);
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
            UcServiceSetup.s7zInited = false;
            UcServiceSetup.sUcInited = false;

            H5LogData errorLogData = H5LogData.seedId("H5_UC_CREATE_FAILED").param1()
                    .add(Build.Version.NAME, null)
                    .param3()
                    .add("isTinyApp", String.valueOf(H5Utils.isInTinyProcess()))
                    .add("ucVersion", UcSdkConstants.UC_VERSION)
                    .param4()
                    .add("ext0", CommonUtil.stringify(t));
            H5LogUtil.logNebulaTech(errorLogData);
        }
        H5Log.d(TAG, "createWebView end");
        return ucWebView;
    }
    /**
     * Looks up the core's stored response for the URL and copies its MIME type, encoding and data
     * stream into a platform WebResourceResponse. Returns null when the core has none.
     */
    @Override
    public WebResourceResponse getResponse(String url) {
        com.uc.webview.export.WebResourceResponse response = UCCore.getResponseByUrl(url);
        if (response == null) {
            return  null;
        }
        WebResourceResponse webResourceResponse = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        return webResourceResponse;
    }

    /**
     * Applies the common config group read after webview creation by delegating to UcServiceSetup.
     */
    @Override
    public void initServiceCommonConfig() {
        UcServiceSetup.initCommonConfig("h5_ucCommonConfigAfterCreateWebView");
    }

    /**
     * Maps three fixed hosts to the loopback address through core event 5. It runs only when this
     * webview's config string is exactly "YES" (case-sensitive) and the static flag is still set.
     */
    @Override
    public void redirectDNS4UC(UCWebView ucWebView) {
        if (TextUtils.equals(ucWebView.ifRedirectDNS4UCConfigStr, "YES") && UCWebView.ifRedirectDNS4UC) {
            H5Log.d(TAG, "ucwebview loadUrl change dns");
            HashMap<String, String> ucParams = new HashMap<String, String>();
            ucParams.put("host", "uc.ucweb.com");
            ucParams.put("ip", "127.0.0.1");
            ucParams.put("ttl", "300000");
            // Each host gets its own fresh parameter map with host, ip and ttl entries, passed as
            // strings.
            UCCore.notifyCoreEvent(5, ucParams,null);

            ucParams = new HashMap<String, String>();
            ucParams.put("host", "u.uc123.com");
            ucParams.put("ip", "127.0.0.1");
            ucParams.put("ttl", "300000");
            UCCore.notifyCoreEvent(5, ucParams,null);

            ucParams = new HashMap<String, String>();
            ucParams.put("host", "u.ucfly.com");
            ucParams.put("ip", "127.0.0.1");
            ucParams.put("ttl", "300000");
            UCCore.notifyCoreEvent(5, ucParams,null);

            // Clearing the static flag makes the redirect happen at most once per process,
            // whichever webview triggers it first.
            UCWebView.ifRedirectDNS4UC = false;
        }
    }

    /**
     * Connects the UC core's callbacks for this webview to the container: a UCClient that forwards
     * events to apWebViewClient and the webview's listener, and an injector that supplies the JS
     * bridge.
     */
    @Override
    public void setUCExtension(final UCWebView ucWebView, final APWebViewClient apWebViewClient) {
        ucWebView.webView.getUCExtension().setClient(new UCClient() {

            @Override
            public boolean showMediaPlayerMobileNetworkWarning(ValueCallback<Boolean> resultCallback) {
                // 由provider决定是否拦截流量提醒
                try {
                    // A registered provider may take over the mobile-network playback warning;
                    // when it declines, is missing or throws, the default UCClient behaviour is
                    // used.
                    MPUCClientProvider provider = (MPUCClientProvider) H5Utils.getProvider(MPUCClientProvider.class.getName());
                    if (provider != null && provider.shouldIntercept(this, "showMediaPlayerMobileNetworkWarning", new Object[]{resultCallback})) {
                        return provider.showMediaPlayerMobileNetworkWarning(this, resultCallback);
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, "showMediaPlayerMobileNetworkWarning error.", e);
                }
                return super.showMediaPlayerMobileNetworkWarning(resultCallback);
            }

            @Override
            public void onReceivedDispatchResponse(final HashMap<String, String> headers) {
                // Response headers are forwarded with the wrapping UCWebView rather than the raw
                // UC view, which is the pattern all the forwarding callbacks below follow.
                apWebViewClient.onResourceResponse(ucWebView, headers);
            }

            @Override
            public void onWebViewEvent(final WebView view, final int event, final Object obj) {
                // Every event is forwarded first; the branches below add main-process handling of
                // the static pre-created webview.
                apWebViewClient.onWebViewEvent(ucWebView, event, obj);

                // 以下为主进程处理预创建静态webview的方式
                if (H5Utils.isMainProcess()) {
                    // Event 107 marks the render process as ready, here reported from a dynamic
                    // (page) webview.
                    if (107 == event) {
                        H5Log.d(TAG, "renderProcessReady from dynamic webview");
                        UCWebView.renderProcessReady(view, false);
                    }
                    // Event 109 creates the isolated static webview immediately, but only after
                    // the non-isolated one has been destroyed.
                    if (109 == event && UCWebView.sHasDestroyNonIsolateStaticWebView) {
                        // 非隔离静态webview已销毁时，创建隔离静态webview
                        H5Log.d(TAG, "create isolate static webview");
                        preCreateForMultiProcess(0);
                        UCWebView.reportCreateIsolateStaticView();
                    }
                    // Event 108 reports and then releases the non-isolated static webview, which
                    // also sets the flag that the event 109 branch checks.
                    if (108 == event) {
                        UCWebView.reportReleaseNonIsolateStaticView();
                        releasePreCreateWebViewForMultiProcess();
                    }
                }
            }

            @Override
            public void onFirstVisuallyNonEmptyDraw() {
                apWebViewClient.onFirstVisuallyRender(ucWebView);
            }

            @Override
            public void onResourceDidFinishLoading(final String s, final long l) {
                apWebViewClient.onResourceFinishLoad(ucWebView, s, l);
            }
            @Override
            public boolean onWillInterceptResponse(final HashMap<String, String> headers) {
                return apWebViewClient.shouldInterceptResponse(ucWebView, headers);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url, final int loadType) {
                return apWebViewClient.shouldOverrideUrlLoadingForUC(ucWebView, url, loadType);
            }

            // Answers every form-save prompt with false, so the core never shows its save-form
            // dialog.
            @Override
            public void onSaveFormDataPrompt(final int type, final ValueCallback<Boolean> resultCallback) {
                //禁止UCWebView弹表单保存的对话框
                resultCallback.onReceiveValue(false);
            }

            // Builds the native view behind an embedded element of the current page and wires the
            // container's state, parameter and visibility callbacks to the webview's listener.
            @Override
            public IEmbedView getEmbedView(final EmbedViewConfig embedViewConfig, final IEmbedViewContainer container) {
                H5Log.d(TAG, "getEmbedView viewid " + container + " mType= " + embedViewConfig.mType + "mIsCurrentPage= " + embedViewConfig.mIsCurrentPage);

                // Elements not on the current page get the default UCClient handling and no
                // listeners.
                if(!embedViewConfig.mIsCurrentPage) {
                    H5Log.d(TAG, "UCWebView onEmbedView !embedViewConfig.mIsCurrentPage return super");
                    return super.getEmbedView(embedViewConfig, container);
                }
                // One-element array so the view can be assigned inside the try block; it stays
                // null when the webview has no listener.
                final View[] realView = new View[] { null };
                try {
                    // Each listener keeps its own copy of the config and checks apWebViewListener
                    // when the callback fires, so a listener set or removed later is respected.
                    container.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                        final private EmbedViewConfig tmpConfig = embedViewConfig;
                        @Override
                        public void onAttachedToWebView() {
                            H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewAttachedToWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }

                        }

                        @Override
                        public void onDetachedFromWebView() {
                            H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewDetachedFromWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }
                        }

                        @Override
                        public void onDestroy() {
                            H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewDestory(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }
                        }
                    });
                    container.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                        final private EmbedViewConfig tmpConfig = embedViewConfig;
                        @Override
                        public void onParamChanged(String[] names, String[] values) {
                            H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewParamChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, names, values);
                            }
                        }
                    });
                    container.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                        final private EmbedViewConfig tmpConfig = embedViewConfig;
                        @Override
                        public void onVisibilityChanged(int visibilityReason) {
                            H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() +
                                " reason " + visibilityReason);
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewVisibilityChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, visibilityReason);
                            }
                        }
                    });
                    H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
                     if(ucWebView.apWebViewListener != null){
                         realView[0] = ucWebView.apWebViewListener.getEmbedView(embedViewConfig.mWidth, embedViewConfig.mHeight, String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam);
                    }
                    // A wrapper is returned even when no real view was produced; any throwable
                    // during setup returns null instead.
                    return new UCEmbededViewWrapper(realView[0], ucWebView.apWebViewListener, embedViewConfig);
                } catch (Throwable e) {
                    H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", e);
                    return null;
                }
            }

            // Synchronous check, delegated entirely to the general permissions manager using the
            // webview's context.
            @Override
            public boolean onCheckSelfPermission(String permission) {
                return GeneralPermissionsManager.getInstance().onCheckSelfPermission(ucWebView.context, permission);
            }

            @Override
            public void onCheckSelfPermission(final String permission, final ValueCallback<Boolean> valueCallback) {

                // The grant state is always read for the camera permission, whatever permission
                // was asked about.
                boolean granted =  GeneralPermissionsManager.getInstance().onCheckSelfPermission(ucWebView.context, android.Manifest.permission.CAMERA);
                H5Log.d(TAG,"onCheckSelfPermission "+ permission + " grant: "+granted);

                // Only the camera permission is handled: if it is not granted the system prompt is
                // requested and its result returned through the callback; any other permission
                // gets false straight away.
                if (android.Manifest.permission.CAMERA.equals(permission)) {
                    // 向web端返回一个标识，告诉它是否开启相机权限
                    if (!granted) {
                        String[] p = new String[1];
                        p[0] = android.Manifest.permission.CAMERA;

                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().requestPermissions(p, 20000196, new RequestPermissionsResultCallback() {
                            @Override
                            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                // The request result counts as granted only when
                                // PermissionUtils.verifyPermissions accepts all of grantResults.
                                boolean result = PermissionUtils.verifyPermissions(grantResults);
                                H5Log.d(TAG,"onCheckSelfPermission permission: "+ result);
                                if (valueCallback != null)
                                    valueCallback.onReceiveValue(result);
                            }
                        });
                    } else {
                        valueCallback.onReceiveValue(true);
                    }
                } else {
                    valueCallback.onReceiveValue(false);

                }
            }

            // Lets the error-page provider decide whether to supply custom error page content. A
            // null return, also used when any exception is caught, leaves the core's own error
            // page.
            @Override
            public String populateErrorPage(WebView webView, String failUrl,
                                                int errorCode, String description) {
                try {
                    MPH5ErrorPageView h5ErrorPageView = (MPH5ErrorPageView) Nebula.getProviderManager().getProvider(MPH5ErrorPageView.class.getName());

                    if(h5ErrorPageView.usePopulateErrorPage(webView, failUrl, errorCode, description, new Bundle(), 1)){
                        H5Log.d(TAG,"populateErrorPage success");
                        return  h5ErrorPageView.populateErrorPage(webView, failUrl, errorCode, description);
                    }
                } catch (Exception e) {
                    H5Log.e(TAG,"populateErrorPage error.",e);
                }

                return null;

            }

            // Returns true only when the top H5 page's content view is this very UC webview and
            // its params carry a non-empty parentAppId. A content view of another type causes an
            // exception, which gives false.
            public boolean checkIsTinyApp(){
                H5Service h5Service = H5ServiceUtils.getH5Service(); /*the H5Servie*/
                if (h5Service != null) { /*page mode*/
                    H5Page top = h5Service.getTopH5Page();
                    if (top != null) {
                        Bundle extras = top.getParams();
                        String appId = extras.getString("parentAppId"); //start TinyApp
                        try {
                            WebView webView = (WebView) top.getContentView(); //use to verify
                            if (webView != ucWebView.webView) //webview not match, it is not tiny app
                                return false;
                            else if (null != appId && !appId.isEmpty())
                                return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
                return false;
            }

            // Shows the general permission prompt for the current URL with the single pattern
            // ".*", and reports the user's choice as a map with "allow" set to "yes" or "no".
            private void getWebARPermission(final ValueCallback<Map<String, String>> valueCallback){
                JSONArray configs = new JSONArray();
                configs.add(".*");
                GeneralPermissionsManager.getInstance().showGeneralPermissionsPrompt(ucWebView.context, new GeneralPermissionsManager.IGeneralPermissions()
                    {
                        @Override
                        public void onAllow()
                        {
                            Map<String, String> httpAuthHandler = new HashMap<>();
                            httpAuthHandler.put("allow", "yes");
                            valueCallback.onReceiveValue(httpAuthHandler);
                        }

                        @Override
                        public void onDeny()
                        {
                            Map<String, String> httpAuthHandler = new HashMap<>();
                            httpAuthHandler.put("allow", "no");
                            valueCallback.onReceiveValue(httpAuthHandler);
                        }
                    }, ucWebView.webView != null ? ucWebView.webView.getUrl() : null, configs);
            }

            // Answers web permission prompts. Null params are denied; a registered provider may
            // claim the request; otherwise only "camera" requests are decided, and other types
            // never receive a callback.
            @Override
            public void onGeneralPermissionsShowPrompt(Map<String, String> params, final ValueCallback<Map<String, String>> valueCallback) {
                if (params == null) {
                    if (valueCallback != null) {
                        Map<String, String> httpAuthHandler = new HashMap<>();
                        httpAuthHandler.put("allow", "no");
                        valueCallback.onReceiveValue(httpAuthHandler);
                    } else {
                        H5Log.e(TAG,"params is null and callback is null");
                    }
                    return;
                }
                // chain to the 'permission request Provider'
                H5PermissionRequestProvider h5PermissionRequestProvider = (H5PermissionRequestProvider) H5Utils.getProvider(H5PermissionRequestProvider.class.getName());
                // When the provider returns true it owns the callback, and nothing more is done
                // here.
                if (h5PermissionRequestProvider != null && h5PermissionRequestProvider.generalPermissions(params, valueCallback)) {
                    H5Log.d(TAG,"permission request has been handled");
                    return;
                }
                String type = params.get("type");
                if (type != null && type.equals("camera")) {
                    if (valueCallback != null) {
                        // Inside a tiny app, camera access goes through H5ApiManager's WebAR
                        // checks for the top page; elsewhere the general prompt is shown.
                        boolean isTinyApp = checkIsTinyApp();
                        if (isTinyApp) {
                            H5Service h5Service = H5ServiceUtils.getH5Service(); /*the H5Servie*/
                            H5Page top = null;
                            if (h5Service != null) {
                                top = h5Service.getTopH5Page();
                            }
                            H5ApiManager apiManager = (H5ApiManager) H5Utils.getProvider(H5ApiManager.class.getName());
                            String url = "";
                            if (ucWebView.webView != null)
                                url = ucWebView.webView.getUrl();
                            // The initWebAR API permission is checked first; without it the
                            // request is denied at once, and with it the camera permission
                            // decision is forwarded from the manager's callback.
                            if (apiManager.hasWebARPermission("initWebAR", url,top)) {
                                apiManager.hasWebARCameraPermission(url, top, new H5PermissionCallBack() {
                                    @Override
                                    public void allow() {
                                        Map<String, String> httpAuthHandler = new HashMap<>();
                                        httpAuthHandler.put("allow", "yes");
                                        valueCallback.onReceiveValue(httpAuthHandler);
                                    }

                                    @Override
                                    public void deny() {
                                        Map<String, String> httpAuthHandler = new HashMap<>();
                                        httpAuthHandler.put("allow", "no");
                                        valueCallback.onReceiveValue(httpAuthHandler);
                                    }
                                });
                            } else {
                                Map<String, String> httpAuthHandler = new HashMap<>();
                                httpAuthHandler.put("allow", "no");
                                valueCallback.onReceiveValue(httpAuthHandler);
                            }
                        } else { //通用权限处理
                            getWebARPermission(valueCallback);
                        }
                    } else {
                        H5Log.e(TAG,"onGeneralPermissionsShowPrompt fail!");
                    }

                } else {
                    H5Log.d(TAG,"not camera request, do none");
                }
            }

        });


        // Registers an injector for two injection types combined as the mask 1 | 16 = 17; the core
        // asks for script content by type.
        ucWebView.webView.getUCExtension().setInjectJSProvider(new UCExtension.InjectJSProvider() {
            @Override
            public String getJS(int type) {
                // Type 16 returns the script tag from H5Utils, and type 1 returns the JS bridge;
                // any other type gets an empty string.
                if (type == 16) {
                    return H5Utils.loadJSScriptTag();
                } else if (type == 1) {
                    long currentTimeMillis = System.currentTimeMillis();
                    H5Log.d(TAG, "begin load AlipayJSBridge type " + type);
                    H5Trace.sessionBegin("UcLoadBridge_IO", null);

                    String jsContent = apWebViewClient.getJSBridge();
                    if (ucWebView.mH5NumInputKeyboard != null) {
                        // The numeric-keyboard script, when present, is appended after a semicolon
                        // so the whole bridge is wrapped in a single script element.
                        jsContent =  jsContent + ";" + ucWebView.mH5NumInputKeyboard.getInjectJS();
                    }

                    H5Trace.sessionEnd("UcLoadBridge_IO", null);
                    H5Log.d(TAG, "begin load AlipayJSBridge type cost " + (System.currentTimeMillis() - currentTimeMillis));
                    return "<script type=\"text/javascript\" charset=\"utf-8\">" + jsContent + "</script>";
                } else {
                    return "";
                }
            }
        }, 1 | 16);
    }
    /**
     * Creates the hidden static UCWebView that holds a render process in the main process, after
     * delay milliseconds or right away when delay is 0 or less. It does nothing if one already
     * exists.
     */
    public static void preCreateForMultiProcess(final int delay){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    // The hidden webview is built on a MutableContextWrapper around the
                    // application context, not on an activity context.
                    MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext());
                    if (UCWebView.sWebviewForMultiProcess == null) { // 还没初始化过
                        H5Log.d(TAG, "create an empty webview for holding render process");
                        UCWebView.sWebviewForMultiProcess = new UCWebView(mutableContextWrapper);

                        UCWebView.sWebviewForMultiProcess.setMultiProcessPreCreate();
                        UCWebView.sWebviewForMultiProcess.setWebViewClient(new UCWebViewClient(UCWebView.sWebviewForMultiProcess, null));
                        // Loading about:blank starts the webview so the core can launch its render
                        // process.
                        UCWebView.sWebviewForMultiProcess.loadUrl("about:blank");
                        // 超时后渲染进程仍未就绪则上报
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                            // If event 107 has not marked the render process ready by the timeout,
                            // a launch-failed record is logged with the mode, timeout, delay and
                            // foreground state.
                            if (!UCWebView.sRenderProcessReady) {
                                H5Log.d(TAG, "report launch failed 30");
                                H5LogData h5LogData = H5LogData.seedId("H5_UC_MULTI_PROCESS_LAUNCH_FAILED_30");
                                h5LogData.param3().add("configMultiProcessMode", UcServiceSetup.sProcessMode);
                                h5LogData.param3().add("timeout", UcServiceSetup.sRenderProcessLaunchTimeout30);
                                h5LogData.param3().add("preCreateDelay", delay);
                                h5LogData.param3().add("fgbg", "fg_" + CommonUtil.isForeground());
                                UcServiceSetup.addCommonInfoForMultiProcess(h5LogData);
                                H5LogUtil.logNebulaTech(h5LogData);
                            }
                            }
                        }, UcServiceSetup.sRenderProcessLaunchTimeout30);
                        // The static webview's own client handles only events 107 and 108, with
                        // the same effects as the page-webview handler but reporting readiness as
                        // coming from the static view.
                        if ((UCWebView.sWebviewForMultiProcess.getView() != null)) {
                            WebView webView = (WebView) UCWebView.sWebviewForMultiProcess.getView();
                            if (webView.getUCExtension() != null) {
                                webView.getUCExtension().setClient(new UCClient() {
                                    @Override
                                    public void onWebViewEvent(WebView view, int event, Object param) {
                                        if (H5Utils.isMainProcess()) {
                                            if (107 == event) {
                                                H5Log.d(TAG, "renderProcessReady from static webview");
                                                UCWebView.renderProcessReady(view, true);
                                            }
                                            if (108 == event) {
                                                UCWebView.reportReleaseNonIsolateStaticView();
                                                releasePreCreateWebViewForMultiProcess();
                                            }

                                        }
                                    }

                                });
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable during creation is only logged at debug level, so
                    // sWebviewForMultiProcess may stay null or be only partly set up.
                    H5Log.d(TAG, t.toString());
                }
            }
        };
        if (delay > 0) {
            H5Utils.runOnMain(runnable, delay);
        } else {
            H5Utils.runOnMain(runnable);
        }

    }

    /**
     * Sets the destroyed flag at once, before the destroy itself runs, then destroys the static
     * webview on the main thread and clears the reference so a later preCreateForMultiProcess can
     * build a new one.
     */
    static void releasePreCreateWebViewForMultiProcess() {
        UCWebView.sHasDestroyNonIsolateStaticWebView = true;
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "destroy non isolate static webview");
                try {
                    if (UCWebView.sWebviewForMultiProcess != null) {
                        UCWebView.sWebviewForMultiProcess.destroy();
                        UCWebView.sWebviewForMultiProcess = null;
                    }
                } catch (Throwable t) {
                    H5Log.w(TAG, "destroy preload multi process ucwebview error!", t);
                }
            }
        });
    }


    /**
     * Returns the underlying view's last committed URL, or null if the call throws.
     */
    @Override
    public String getLastCommitedUrl(UCWebView ucWebView) {
        try {
            return ucWebView.webView.getLastCommittedUrl();
        } catch (Throwable e) {
            H5Log.e(TAG, "getLastCommittedUrl", e);
        }
        return null;
    }

    /**
     * Pass-through to UcServiceSetup; getWebViewPath reads the same pre-extraction switch.
     */
    @Override
    public boolean enablePreheadInit() {
        return UcServiceSetup.enablePreheadInit();
    }


    /**
     * Pass-through to the file search that getWebViewPath uses to find libwebviewuc.so.
     */
    @Override
    public String getSpecialFilePath(File dir, String fileName, boolean stopAfterFound) {
        return UcServiceSetup.getSpecialFilePath(dir, fileName, stopAfterFound);
    }

    // 重用WebView池子
    @Override
    public boolean webViewPoolReallyUse() {
        // The next five accessors return static values held by UcServiceSetup, so they reflect
        // whatever its setup last stored.
        return UcServiceSetup.sWebViewPoolReallyUse;
    }

    // Webview池子保持标志
    @Override
    public boolean webViewPoolKeep() {
        return UcServiceSetup.sWebViewPoolKeep;
    }

    // 创建Webview延迟
    @Override
    public int webViewCreateDelay() {
        return UcServiceSetup.sWebViewCreateDelay;
    }

    // uc是否真正初始化成功
    @Override
    public boolean ucReallyInitSuccess() {
        return UcServiceSetup.sUcReallyInitSuccess;
    }

    // 更新私有数据目录后缀
    @Override
    public void updatePrivateDataDirectorySuffix() {
        // Delegates the data-directory suffix update to UcServiceSetup.
        UcServiceSetup.updatePrivateDataDirectorySuffix();
    }

    // fallback to system webview
    @Override
    public int fallbackLimit() {
        // The accessors from here to the end also return values held by UcServiceSetup;
        // processMode and the timeout sit next to the separate 30-named timeout that
        // preCreateForMultiProcess uses for its report.
        return UcServiceSetup.sFallbackLimit;
    }
    @Override
    public int processMode(){
        return UcServiceSetup.sProcessMode;
    }
    @Override
    public long renderProcessLaunchTimeout() {
        return UcServiceSetup.sRenderProcessLaunchTimeout;
    }

    @Override
    public void addCommonInfoForMultiProcess(H5LogData h5LogData) {
        // Adds UcServiceSetup's multi-process fields to the given log record, as the
        // render-timeout report in preCreateForMultiProcess does.
        UcServiceSetup.addCommonInfoForMultiProcess(h5LogData);
    }

    @Override
    public int webViewPoolSize(){
        return UcServiceSetup.sWebViewPoolSize;
    }

    @Override
    public boolean isolateSpeedUp() {
        // Returns the isolate speed-up switch held by UcServiceSetup.
        return UcServiceSetup.sIsolateSpeedUp;
    }
}
