/*
 * Adapts the generic UC webview compatibility layer to the version-5 engine and to the H5
 * container. Engine start-up takes one of two paths. If the class
 * com.mpaas.mriver.uc.MRUCServiceImpl can be loaded, it waits for that module's
 * "mr_action_uc_init_finish" broadcast; otherwise it calls Uc5ServiceSetup.init directly. Both
 * paths report through onUCInitResult, which sets the H5Flag readiness flags and broadcasts
 * "h5_action_uc_init_finish". Webview creation wraps UCWebView.getInstance, and setUCExtension
 * routes engine callbacks (events, embedded views, error pages, permission prompts, script
 * injection) to the page's APWebViewClient and listener. The remaining overrides read
 * Uc5ServiceSetup's static state or delegate to it.
 */
package com.alipay.mobile.nebulauc.uc5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PermissionCallBack;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.provider.MPH5ErrorPageView;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulauc.impl.UCWebView;
import com.alipay.mobile.nebulauc.impl.setup.UcSetupExceptionHelper;
import com.alipay.mobile.nebulauc.provider.H5PermissionRequestProvider;
import com.alipay.mobile.nebulauc.uc5.printer.H5PrintPdfAdapter;
import com.alipay.mobile.nebulauc.uccompat.UCVersionCompat;
import com.alipay.mobile.nebulauc.util.CommonUtil;
import com.alipay.mobile.nebulauc.view.UCEmbededViewWrapper;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.alipay.mobile.webar.GeneralPermissionsManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.uc.webview.export.Build;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;
import com.uc.webview.export.extension.U4Engine;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Most state this class reads or writes lives in static fields of Uc5ServiceSetup and H5Flag
 * rather than in the instance. Several instances therefore see the same readiness and
 * configuration values.
 */
public class UCVersion5Compat extends UCVersionCompat
{

    private static final String TAG = "UCVersion5Compat";

    private BroadcastReceiver mUcInitSuccessReceiver;

    /**
     * Registered by initUCService only on the external-module path, for action
     * "mr_action_uc_init_finish". An intent without a "result" extra is ignored, so no init result
     * is broadcast for it.
     */
    private BroadcastReceiver mMriverUCInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the auto-track helper before any handling.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            H5Log.d(TAG, "init: register broadcast");
            if (intent!=null && intent.hasExtra("result")) {
                boolean mRet = intent.getBooleanExtra("result", false);
                H5Log.d(TAG, "init: hasMriverUC result = " + mRet);
                // The result is relayed even when false, so listeners of the container's finish
                // broadcast learn about failure as well as success.
                UCVersion5Compat.onUCInitResult(mRet);
                // A missing or empty libPath leaves the previously stored web so path unchanged. A
                // success without a path therefore keeps whatever checkWebViewCoreSoPath would
                // have found before.
                if(mRet && !TextUtils.isEmpty(intent.getStringExtra("libPath"))) {
                    Uc5ServiceSetup.setWebSoPath(intent.getStringExtra("libPath"));
                }
            }
        }
    };

    @Override
    public String getWebViewPath(Context context) {
        // The context argument is not consulted. The path comes only from a registered
        // H5UCProvider, and the method returns null when no provider is registered.
        H5UCProvider provider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
        if (provider != null) {
            return provider.getWebViewCoreSoPath();
        }
        H5Log.d("UCPathProvider", "webview path null");
        return null;
    }

    @Override
    public String checkWebViewCoreSoPath() {

        // Returns the stored path only when it is non-empty and getSpecialFilePath, with
        // subdirectory splitting on, resolves libwebviewuc.so under it. If the path was never set,
        // or the library is not found there, the result is an empty string, not null.
        String v8Path = Uc5ServiceSetup.getWebSoPath();

        if (!TextUtils.isEmpty(v8Path) && !TextUtils.isEmpty(Uc5ServiceSetup.getSpecialFilePath(new File(v8Path), "libwebviewuc.so", true))) {
            H5Log.d(TAG, "v8 so path:" + v8Path);
            return v8Path;
        }

        return "";
    }

    @Override
    public boolean initUCService(boolean hasRegisterUCSetup) {
        // The return value means different things on the two paths. On the external path, true
        // only says the wait has begun. On the direct path, it is the real init outcome.
        if (hasMriverUC()) {
            // When the engine is already up, the success is announced at once and no receiver is
            // registered. Code waiting on the container's finish broadcast still receives one.
            if (U4Engine.isInited()) {
                H5Log.d(TAG, "init: ucHasInit");
                onUCInitResult(true);
                return true;
            }
            H5Log.d(TAG, "init: hasMriverUC");
            H5Utils.handleTinyAppKeyEvent("uc_init" , "UcServiceImpl.init.start");
            // The real outcome arrives later through mMriverUCInitReceiver, which relays it via
            // onUCInitResult.
            LocalBroadcastManager.getInstance(H5Utils.getContext()).registerReceiver(mMriverUCInitReceiver,
                    new IntentFilter("mr_action_uc_init_finish"));
            H5Log.d(TAG, "init: register broadcast");
            return true;
        } else {
            H5Log.d(TAG, "init: init nebula uc");
            H5Utils.handleTinyAppKeyEvent("uc_init" , "UcServiceImpl.init.start");
            
            // Synchronous setup: the same boolean is broadcast and then returned, so the flags and
            // the return value agree.
            boolean ucInit = Uc5ServiceSetup.init(hasRegisterUCSetup);
            onUCInitResult(ucInit);
            return ucInit;
        }
    }
    
    /**
     * Shared by both init paths and by the receiver. It logs the end marker, sets the flags, and
     * only then broadcasts. Receivers that read H5Flag.ucReady or H5Flag.initUcNormal while
     * handling the broadcast therefore already see the new value.
     */
    private static void onUCInitResult(boolean result) {
        H5Utils.handleTinyAppKeyEvent("uc_init" , "UcServiceImpl.init.end");
    
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(H5Utils.getContext());
        Intent intent = new Intent("h5_action_uc_init_finish");
        intent.putExtra("result",result);
        H5Log.d(TAG, "result " + result);
        H5Flag.ucReady = result;
        H5Flag.initUcNormal = result;
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Detects the external module purely by whether the class can be loaded by name. Any exception
     * from the lookup, such as ClassNotFoundException, yields false.
     */
    private static boolean hasMriverUC() {
        try {
            Class mrucServiceImpl = Class.forName("com.mpaas.mriver.uc.MRUCServiceImpl");
            if (mrucServiceImpl != null) {
                return true;
            }
        } catch (Exception exception) {
            return false;
        }
        return false;
    }

    /**
     * The reuse argument is not read. UCWebView.getInstance always receives true as its second
     * argument, along with isAppX. Any Throwable is caught and null is returned, so callers must
     * handle a null webview.
     */
    @Override
    public APWebView createWebViewForNebulaX(Context context, boolean reuse, boolean isAppX) {
        H5Log.d(TAG, "createWebView");
        APWebView apWebView = null;
        try {
            apWebView = UCWebView.getInstance(context, true, isAppX);
            // Reaching this line means creation succeeded, so a pending retry of UC init is
            // reported as a success.
            if (UcSetupExceptionHelper.isRetryInitUc) {
                UcSetupExceptionHelper.uploadUcRetryResult(true);
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, "create uc webview exception.", throwable);
            // Mark UC as not initialized so that it gets set up again
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
            // Clearing sUcInited alongside both H5Flag values keeps the setup's own state
            // consistent with the flags onUCInitResult sets.
            Uc5ServiceSetup.sUcInited = false;
            // The failure record carries the engine version name, whether the process is a
            // tiny-app process, the SDK's UC version and the stringified throwable.
            H5LogData logData = H5LogData.seedId("H5_UC_CREATE_FAILED").param1().add(Build.Version.NAME, null).param3()
                    .add("isTinyApp", String.valueOf(H5Utils.isInTinyProcess()))
                    .add("ucVersion", UcSdkConstants.UC_VERSION).param4().add("ext0", CommonUtil.stringify(throwable));
            H5LogUtil.logNebulaTech(logData);
        }
        H5Log.d(TAG, "createWebView end");
        return apWebView;
    }

    @Override
    public APWebView createWebView(Context context, boolean multiProcessEnabled) {
        H5Log.d(TAG, "createWebView");
        APWebView apWebView = null;
        try {
            // Same flow as createWebViewForNebulaX, but built through the single-argument
            // getInstance. It has the same null return and the same flag reset on failure.
            apWebView = UCWebView.getInstance(context);
            if (UcSetupExceptionHelper.isRetryInitUc) {
                UcSetupExceptionHelper.uploadUcRetryResult(true);
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, "create uc webview exception.", throwable);
            // Mark UC as not initialized so that it gets set up again
            H5Flag.ucReady = false;
            H5Flag.initUcNormal = false;
            Uc5ServiceSetup.sUcInited = false;
            H5LogData logData = H5LogData.seedId("H5_UC_CREATE_FAILED").param1().add(Build.Version.NAME, null).param3()
                    .add("isTinyApp", String.valueOf(H5Utils.isInTinyProcess()))
                    .add("ucVersion", UcSdkConstants.UC_VERSION).param4().add("ext0", CommonUtil.stringify(throwable));
            H5LogUtil.logNebulaTech(logData);
        }
        H5Log.d(TAG, "createWebView end");
        return apWebView;
    }

    /**
     * Requires ucWebView.webView to be non-null, because both extension setters dereference it.
     * The client is installed first, then the script provider.
     */
    @Override
    public void setUCExtension(final UCWebView ucWebView, final APWebViewClient apWebViewClient) {
        ucWebView.webView.getUCExtension().setClient(new UCClient() {
            @Override
            public void onWebViewEvent(WebView view, int event, Object param) {
                // Every engine event reaches the client first. Event 107 in the main process also
                // calls UCWebView.renderProcessReady with false.
                apWebViewClient.onWebViewEvent(ucWebView, event, param);
                if (H5Utils.isMainProcess() && 107 == event) {
                    H5Log.d(TAG, "renderProcessReady from dynamic webview");
                    UCWebView.renderProcessReady(view, false);
                }
            }

            @Override
            public void onFirstVisuallyNonEmptyDraw() {
                // The first visually non-empty paint is forwarded to the client as the
                // first-render signal for this webview.
                apWebViewClient.onFirstVisuallyRender(ucWebView);
            }

            @Override
            public void onSaveFormDataPrompt(int type, ValueCallback<Boolean> resultCallback) {
                // Every save-form-data prompt is answered with false straight away, whatever its
                // type, and no UI is shown.
                resultCallback.onReceiveValue(false);
            }

            // For a config that is not on the current page, the default UCClient behaviour is
            // used. For the current page, three listener kinds are attached to the container
            // first. Then the view comes from apWebViewListener and is wrapped. Any Throwable
            // along the way leads to a null result.
            @Override
            public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
                H5Log.d(TAG, "getEmbedView viewid " + iEmbedViewContainer + " mType= " + embedViewConfig.mType +"mIsCurrentPage= " + embedViewConfig.mIsCurrentPage);
                if (!embedViewConfig.mIsCurrentPage) {
                    H5Log.d(TAG, "UCWebView onEmbedView !embedViewConfig.mIsCurrentPage return super");
                    return super.getEmbedView(embedViewConfig, iEmbedViewContainer);
                }
                try {
                    iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                        // Each anonymous listener keeps its own reference to the config passed in.
                        // Every callback re-reads its width, height, type and object param, and
                        // passes the embed id as a string.
                        EmbedViewConfig tmpConfig = embedViewConfig;

                        @Override
                        public void onAttachedToWebView() {
                            H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                            // Without an apWebViewListener, lifecycle changes are only logged.
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewAttachedToWebView(tmpConfig.mWidth, tmpConfig.mHeight,
                                        String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }
                        }

                        @Override
                        public void onDetachedFromWebView() {
                            H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewDetachedFromWebView(tmpConfig.mWidth, tmpConfig.mHeight,
                                        String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }
                        }

                        @Override
                        public void onDestroy() {
                            H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewDestory(tmpConfig.mWidth, tmpConfig.mHeight,
                                        String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                            }
                        }
                    });

                    iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                        EmbedViewConfig tmpConfig = embedViewConfig;

                        @Override
                        public void onParamChanged(String[] key, String[] value) {
                            H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewParamChanged(tmpConfig.mWidth, tmpConfig.mHeight,
                                        String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, key, value);
                            }
                        }
                    });

                    iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                        EmbedViewConfig tmpConfig = embedViewConfig;

                        @Override
                        public void onVisibilityChanged(int i) {
                            // The engine's int argument is passed on unchanged as the visibility
                            // reason.
                            H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + i);
                            if (ucWebView.apWebViewListener != null) {
                                ucWebView.apWebViewListener.onEmbedViewVisibilityChanged(tmpConfig.mWidth, tmpConfig.mHeight,
                                        String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, i);
                            }
                        }
                    });
                    View target = null;
                    H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
                    if (ucWebView.apWebViewListener != null) {
                        // With no listener, target stays null, yet a wrapper is still returned,
                        // holding a null view and a null listener.
                        target = ucWebView.apWebViewListener.getEmbedView(embedViewConfig.mWidth, embedViewConfig.mHeight,
                                String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam);
                    }
                    return new UCEmbededViewWrapper(target, ucWebView.apWebViewListener, embedViewConfig);
                } catch (Throwable t) {
                    H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", t);
                }
                // Reached only after a Throwable, so the engine receives no embed view for this
                // config.
                return null;
            }

            // Asks the MPH5ErrorPageView provider whether it wants this failure, passing an empty
            // Bundle and 1. If it does, the provider's page string is returned. When the provider
            // declines or any exception occurs, null is returned.
            @Override
            public String populateErrorPage(final WebView webView, String failUrl, int errorCode, String description) {
                try {
                    MPH5ErrorPageView errorPageView = null;
                    errorPageView = (MPH5ErrorPageView) Nebula.getProviderManager().getProvider(MPH5ErrorPageView.class.getName());
                    if (errorPageView.usePopulateErrorPage(webView, failUrl, errorCode, description, new Bundle(), 1)) {
                        H5Log.d(TAG, "populateErrorPage success");
                        return errorPageView.populateErrorPage(webView, failUrl, errorCode, description);
                    }
                } catch (Exception e) {
                    H5Log.e(TAG, "populateErrorPage error.", e);
                }
                return null;
            }

            // True only when the top H5 page's content view is this very webview and its params
            // carry a non-empty "parentAppId". A content view that is not a WebView makes the cast
            // throw, which yields false.
            public boolean checkIsTinyApp() {
                H5Service h5Service = H5ServiceUtils.getH5Service();
                if (h5Service != null)
                {
                    H5Page page = h5Service.getTopH5Page();
                    if (page != null)
                    {
                        String parentAppId = page.getParams().getString("parentAppId");
                        try
                        {
                            if ((WebView) page.getContentView() != ucWebView.webView) {
                                return false;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                        if (parentAppId !=null && !parentAppId.isEmpty()) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Shows the general prompt with a single ".*" origin pattern and the current URL,
            // which is null when the webview is gone. Allow and deny become a one-entry map with
            // "allow" set to "yes" or "no".
            private void getWebARPermission(final ValueCallback<java.util.Map<String, String>> callback) {
                final JSONArray originWhiteList = new JSONArray();
                originWhiteList.add(".*");
                GeneralPermissionsManager.getInstance().showGeneralPermissionsPrompt(ucWebView.context, new GeneralPermissionsManager.IGeneralPermissions() {
                    @Override
                    public void onAllow() {
                        Map<String, String> retValue = new HashMap<>();
                        retValue.put("allow", "yes");
                        callback.onReceiveValue(retValue);
                    }

                    @Override
                    public void onDeny() {
                        Map<String, String> retValue = new HashMap<>();
                        retValue.put("allow", "no");
                        callback.onReceiveValue(retValue);
                    }
                }, ucWebView.webView != null ? ucWebView.webView.getUrl(): null, originWhiteList);
            }

            @Override
            public void onGeneralPermissionsShowPrompt(Map<String, String> params, final ValueCallback<java.util.Map<String, String>> callback) {
                // With null params the request is denied at once, but only if there is a callback
                // to tell.
                if (params == null) {
                    if (callback != null) {
                        Map<String, String> retValue = new HashMap<>();
                        retValue.put("allow", "no");
                        callback.onReceiveValue(retValue);
                    } else {
                        H5Log.e(TAG, "params is null and callback is null");
                    }
                    return;
                }

                // A registered H5PermissionRequestProvider gets first say. A true return means it
                // has taken over the callback, so nothing else runs.
                H5PermissionRequestProvider provider = (H5PermissionRequestProvider) H5Utils.getProvider(H5PermissionRequestProvider.class.getName());
                if (provider != null && provider.generalPermissions(params, callback)) {
                    H5Log.d(TAG, "permission request has been handled");
                    return;
                }

                String type = params.get("type");
                // Only "camera" requests go further. Any other type, or a missing type, returns
                // here without calling the callback.
                if (type == null || !type.equals("camera")) {
                    H5Log.d(TAG, "not camera request, do none");
                    return;
                }
                if (callback != null) {
                    // Tiny apps do not use the WebAR general permission prompt
                    if (checkIsTinyApp()) {
                        // In a tiny app, WebAR must first be permitted for "initWebAR" on the page
                        // URL, which is empty when the webview is gone. The camera check then
                        // decides. If WebAR is not permitted, the request is denied without
                        // asking.
                        H5Service h5Service = H5ServiceUtils.getH5Service();
                        H5Page page = h5Service != null ? h5Service.getTopH5Page(): null;
                        H5ApiManager apiManager = (H5ApiManager)H5Utils.getProvider(H5ApiManager.class.getName());
                        String url = ucWebView.webView != null ? ucWebView.webView.getUrl() : "";
                        if (apiManager.hasWebARPermission("initWebAR", url, page)) {
                            apiManager.hasWebARCameraPermission(url, page, new H5PermissionCallBack() {
                                @Override
                                public void allow() {
                                    Map<String, String> retValue = new HashMap<>();
                                    retValue.put("allow", "yes");
                                    callback.onReceiveValue(retValue);
                                }

                                @Override
                                public void deny() {
                                    Map<String, String> retValue = new HashMap<>();
                                    retValue.put("allow", "no");
                                    callback.onReceiveValue(retValue);
                                }
                            });
                        } else {
                            Map<String, String> retValue = new HashMap<>();
                            retValue.put("allow", "no");
                            callback.onReceiveValue(retValue);
                        }

                        return;
                    }

                    // Outside tiny apps, the user decides through the general WebAR prompt.
                    getWebARPermission(callback);
                } else {
                    // With no callback, the camera request is only logged and no prompt is shown.
                    H5Log.e(TAG, "onGeneralPermissionsShowPrompt fail!");
                }
            }
        });

        // The mask 1 | 1 << 4 equals 17, which registers the two periods 1 and 16 handled by
        // getJS. Any other period gets an empty string.
        ucWebView.webView.getUCExtension().setInjectJSProvider(new UCExtension.InjectJSProvider() {
            public String getJS(int period, String url) {
                if (period == 1) {
                    long begin = System.currentTimeMillis();
                    H5Log.d(TAG, "begin load AlipayJSBridge type " + period);
                    H5Trace.sessionBegin("UcLoadBridge_IO", null);
                    // The bridge script comes from the client. When a numeric-keyboard helper
                    // exists, its script is appended after a ";". The result is wrapped in a UTF-8
                    // script tag, and the time spent is traced and logged.
                    String jsBridge = apWebViewClient.getJSBridge();
                    if (ucWebView.mH5NumInputKeyboard != null) {
                        jsBridge = jsBridge + ";" + ucWebView.mH5NumInputKeyboard.getInjectJS();
                    }
                    H5Trace.sessionEnd("UcLoadBridge_IO", null);
                    long cost = System.currentTimeMillis() - begin;
                    H5Log.d(TAG, "begin load AlipayJSBridge type cost " + cost);
                    return "<script type=\"text/javascript\" charset=\"utf-8\">"+jsBridge+"</script>";
                } else if (period == 16) {
                    // Period 16 returns the ready-made script tag from H5Utils without any
                    // wrapping here.
                    return H5Utils.loadJSScriptTag();
                }
                return "";
            }
        }, 1 | 1 << 4);
    }

    /**
     * Asks the engine to save the page as bytes, passing 4, true, 80 and 640 as they stand. The
     * bytes are then printed as one job through the platform PrintManager and H5PrintPdfAdapter.
     */
    @Override
    public void printWeb(final UCWebView webKitWebView) {
        webKitWebView.webView
            .getUCExtension()
            .saveWebPage(4, true, 80, 640, new ValueCallback<byte[]>() {
                public void onReceiveValue(byte[] bytes) {
                    // The save finishes asynchronously, so a webview that has been dropped or
                    // destroyed in the meantime ends the callback silently.
                    if (webKitWebView.webView == null || webKitWebView.webView.isDestroied())
                        return;
                    H5Log.d(TAG, "printWeb: "+bytes);
                    // Null or empty bytes print nothing.
                    if (bytes != null && bytes.length > 0) {
                        PrintManager printManager = (PrintManager) webKitWebView.webView.getContext().getApplicationContext().getSystemService(Context.PRINT_SERVICE);
                        PrintAttributes.Builder builder = new PrintAttributes.Builder();
                        builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);
                        // Margins are in thousandths of an inch, in left, top, right, bottom
                        // order. Here that is 0.3 inch at the sides and 0.2 inch at the top and
                        // bottom, in monochrome on ISO A4.
                        builder.setMinMargins(new PrintAttributes.Margins(300, 200, 300, 200));
                        PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
                        mediaSize.asLandscape();
                        builder.setMediaSize(mediaSize);
                        // "Printer" is the job name shown by the print service. The adapter
                        // receives the wrapper's context together with the saved bytes.
                        printManager.print("Printer", new H5PrintPdfAdapter(webKitWebView.context, bytes), builder.build());
                        H5Log.d(TAG, "bytes: " + (bytes != null ? bytes.length : -1));
                    }
                }
            });
    }

    /**
     * From here down, each override returns a Uc5ServiceSetup static value or forwards to it
     * unchanged. Results reflect whatever the setup last stored.
     */
    @Override
    public boolean enablePreheadInit() {
        return Uc5ServiceSetup.enablePreheadInit();
    }

    @Override
    public String getSpecialFilePath(File parentFile, String fileName, boolean splitSubDir) {
        // This is the same lookup checkWebViewCoreSoPath uses to confirm libwebviewuc.so, exposed
        // with caller-chosen arguments.
        return Uc5ServiceSetup.getSpecialFilePath(parentFile, fileName, splitSubDir);
    }

    @Override
    public boolean webViewPoolReallyUse() {
        return Uc5ServiceSetup.sWebViewPoolReallyUse;
    }

    @Override
    public boolean webViewPoolKeep() {
        return Uc5ServiceSetup.sWebViewPoolKeep;
    }

    @Override
    public int webViewCreateDelay() {
        return Uc5ServiceSetup.sWebViewCreateDelay;
    }

    @Override
    public boolean ucReallyInitSuccess() {
        // Read from the setup's own field, which is separate from the H5Flag.ucReady value that
        // onUCInitResult sets.
        return Uc5ServiceSetup.sUcReallyInitSuccess;
    }

    @Override
    public void updatePrivateDataDirectorySuffix() {
        Uc5ServiceSetup.updatePrivateDataDirectorySuffix();
    }

    @Override
    public int fallbackLimit() {
        return Uc5ServiceSetup.sFallbackLimit;
    }

    @Override
    public int processMode() {
        return Uc5ServiceSetup.sProcessMode;
    }

    @Override
    public long renderProcessLaunchTimeout() {
        return Uc5ServiceSetup.sRenderProcessLaunchTimeout;
    }

    @Override
    public void addCommonInfoForMultiProcess(H5LogData log) {
        // Adds the setup's multi-process details to the caller's log record in place.
        Uc5ServiceSetup.addCommonInfoForMultiProcess(log);
    }

    @Override
    public int webViewPoolSize() {
        return Uc5ServiceSetup.sWebViewPoolSize;
    }

    @Override
    public boolean isolateSpeedUp() {
        // Like the other getters, this reads the static field on every call, so changes made by
        // the setup are seen without any caching here.
        return Uc5ServiceSetup.sIsolateSpeedUp;
    }

}
