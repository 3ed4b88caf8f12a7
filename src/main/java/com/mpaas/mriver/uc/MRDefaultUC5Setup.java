/*
 * Starts the UC5 WebView kernel once per process through U4Engine and forwards the outcome to a
 * SetupCallback. init calls initCore, which returns at once when the static sUcInited flag is
 * already set. Otherwise it sets the flag, applies GlobalSettings, calls
 * MRUCInitProxy.beforeInitUC, routes UC logging into RVLogger and starts an initializer with the
 * key from getUCKey. The initializer client records the extraction path for getCoreZipFilePath and
 * calls afterInitSuccess and the callback on success. On failure it clears sUcInited and
 * MRUCService.ucReady so that a later init can try again.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.mpaas.mriver.nebula.api.uc.MRUCService;
import com.mpaas.mriver.uc.webview.UCWebView;
import com.uc.webview.base.UCKnownException;
import com.uc.webview.base.klog.ILogger;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.IRunningCoreInfo;
import com.uc.webview.export.extension.SettingKeys;
import com.uc.webview.export.extension.U4Engine;

import java.io.File;

/**
 * 初始化UC内核.
 */

public class MRDefaultUC5Setup implements MRUCSetupProxy {

    private static final String TAG = "MRUCServiceSetup";
    /**
     * Set in the initializer's onExtractStart and empty until then; getCoreZipFilePath turns empty
     * into null.
     */
    private static String s7zPath = "";
    /**
     * Cached key; only a non-empty value short-circuits getUCKey.
     */
    private static String gUCKey;
    /**
     * Package-visible guard against starting the initializer twice; set before the start and
     * cleared in onFailed.
     */
    static boolean sUcInited;

    @Override
    public void onCoreInited() {

    }

    @Override
    public void onWebViewCreated(Context context, UCWebView ucWebView) {

    }

    @Override
    public void onWebViewCreateException(Throwable throwable) {

    }

    @Override
    public void onWebViewInit(Context context, UCWebView ucWebView) {

    }

    @Override
    public String getCoreZipFilePath(Context context) {
        if (!TextUtils.isEmpty(s7zPath)) {
            return s7zPath;
        }
        return null;
    }

    @Override
    public boolean init(boolean enableHA, Bundle webViewConfig, SetupCallback callback) {
        initCore(enableHA, webViewConfig, callback);
        // Always reports true, since the kernel result arrives through the callback; a repeated
        // call while sUcInited is set also returns true without doing any work.
        return true;
    }

    private void initCore(boolean enableHA, Bundle webViewConfig, final SetupCallback uc5SetupCallback) {
        if (sUcInited) {
            return;
        }
        RVLogger.d(TAG, "initCore " + UcSdkConstants.UC_VERSION + ", enableHA " + enableHA);

        // The flag is set before the initializer starts, so a second call made while the first is
        // still running returns early instead of starting another initializer.
        sUcInited = true;

        final long startTime = System.currentTimeMillis();
        Context appContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        //设置国内版
        GlobalSettings.set(SettingKeys.IsInternationalVersion, false);
        GlobalSettings.set(SettingKeys.UCCookieType, 1);
        // The host client version from RVKernelUtils is passed to the kernel.
        GlobalSettings.set(SettingKeys.UBISiVersion, RVKernelUtils.getClientVersion());
        //设置硬加速
        GlobalSettings.set(SettingKeys.IsHardwareAC, enableHA);
        GlobalSettings.set(SettingKeys.SdkLibVerifyPolicy, 1);
        //控制video标签是否导流
        GlobalSettings.set(SettingKeys.VideoUseStandardMode, true);
        //控制视频播放走系统还是走内核  默认走系统
        GlobalSettings.set(SettingKeys.SdkUseUCPlayer, false);
        //控制是否开启如果内核被破坏的情况下允许降级系统内核。
        GlobalSettings.set(SettingKeys.SdkInitFailedAndFallbackSystem, true);
        //客户端主动设置最大等待时间
        GlobalSettings.set(SettingKeys.SdkInitWebViewMaxWaitMillis, 2000);
        //优先使用最近一次初始化成功年代更新的内核。
        GlobalSettings.set(SettingKeys.SdkEnableReuseLastCore, true);
        //开启损坏检测
        GlobalSettings.set(SettingKeys.SdkEnableCorruptionDetector, true);
        //部分设备有system权限，在一个客户端使用sdk做数据隔离
        GlobalSettings.set(SettingKeys.PrivateDataDirSuffix, "1");
        //沙箱：开启/关闭 多沙箱进程（关闭走默认沙箱）。0：关闭渲染线程沙箱，1：开启渲染多沙箱进程
        GlobalSettings.set(SettingKeys.RenderProcMode, 1);
        //沙箱：开启/关闭 多沙箱进程（关闭走默认沙箱）。0：关闭gpu线程沙箱，1：开启gpu多沙箱进程
        GlobalSettings.set(SettingKeys.GpuProcMode, 1);
        // The hook runs after GlobalSettings are applied and before logging and the initializer
        // are set up.
        RVProxy.get(MRUCInitProxy.class).beforeInitUC();
        U4Engine.enableLog(true, RVKernelUtils.isDebug());
        // Bridges kernel logging into RVLogger: the info level goes to debug, and the debug and
        // info levels drop the throwable.
        ILogger.Instance.set(new ILogger() {
            @Override
            public void d(String tag, String msg, Throwable throwable) {
                RVLogger.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Throwable throwable) {
                RVLogger.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable throwable) {
                RVLogger.w(tag, msg, throwable);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                RVLogger.e(tag, msg, throwable);
            }
        });
        // Normalises to the application-level context before handing it to the initializer.
        appContext = appContext.getApplicationContext();
        // The compressed core file comes from U4Engine's inner path; the client callbacks below
        // report progress and the result.
        U4Engine.createInitializer()
                .setContext(appContext)
                .setAuthKey(getUCKey())
                .setCompressedFile(U4Engine.getInnerCompressedFilePath(appContext))
                .setClient(new U4Engine.InitializerClient() {
                    @Override
                    public void onInitStart(IRunningCoreInfo ds) {
                        RVLogger.d(TAG, "UC init start: " + ds);
                    }

                    @Override
                    public boolean onExtractStart(File output, File optimizedDirectory) {
                        // Records the extraction target for getCoreZipFilePath, with empty meaning
                        // none.
                        s7zPath = output != null ? output.getAbsolutePath() : "";
                        RVLogger.d(TAG, "UC onExtractStart: " + s7zPath + " " + (optimizedDirectory != null ? optimizedDirectory.getAbsolutePath() : ""));
                        return true;
                    }

                    @Override
                    public void onExtractFinish(File optimizedDirectory) {
                        RVLogger.d(TAG, "UC onExtractFinish: " + (optimizedDirectory != null ? optimizedDirectory.getAbsolutePath() : ""));
                    }

                    @Override
                    public void onDexReady(ClassLoader loader) {
                        RVLogger.d(TAG, "UC onDexReady: " + loader);
                    }

                    @Override
                    public void onNativeReady(File libpath) {
                        RVLogger.d(TAG, "UC onNativeReady: " + (libpath != null ? libpath.getAbsolutePath() : ""));
                    }

                    @Override
                    public void onSuccess(IRunningCoreInfo currentCoreInfo) {
                        // The proxy hook runs before the setup callback, so it sees the success
                        // first.
                        RVProxy.get(MRUCInitProxy.class).afterInitSuccess();
                        RVLogger.d(TAG, "UC onSuccess: " + currentCoreInfo);
                        // A null core info yields an empty library path in the callback.
                        uc5SetupCallback.onSuccess(currentCoreInfo != null ? currentCoreInfo.libPath() : "",
                                "uc kernel init success, coreType : " + WebView.getCoreType());
                    }

                    @Override
                    public void onFailed(IRunningCoreInfo errorCoreInfo) {
                        RVLogger.d(TAG, "UC onFailed: " + errorCoreInfo);
                        // Clearing both flags lets a later init call run initCore again.
                        MRUCService.ucReady = false;
                        sUcInited = false;
                        UCKnownException lastException = null;
                        if (errorCoreInfo != null && errorCoreInfo.failedInfo() != null) {
                            lastException = errorCoreInfo.failedInfo().exception();
                        }
                        // lastException stays null when the core info or its failure details are
                        // missing.
                        uc5SetupCallback.onFailed(lastException,"init failed");
                    }
                }).start();

        // Measures the time from entering initCore until start returns.
        RVLogger.d(TAG, "setUpTask cost:" + (System.currentTimeMillis() - startTime));

        // afterInitUC runs as soon as start returns and does not wait for onSuccess or onFailed.
        RVProxy.get(MRUCInitProxy.class).afterInitUC();
    }

    /**
     * Lookup order: cached gUCKey, then the key from MRUCInitProxy, then the UCSDKAppKey meta-data
     * entry of the app's manifest. Any error produces an empty string.
     */
    private static final String getUCKey() {
        if (!TextUtils.isEmpty(gUCKey)) {
            //这里只要是被获取到一次. 就不再改动任何key.
            return gUCKey;
        }

        String ucKey = RVProxy.get(MRUCInitProxy.class).getUCKey();
        if (!TextUtils.isEmpty(ucKey)) {
            gUCKey = ucKey;
            return ucKey;
        }

        Context context;
        try {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        } catch (Throwable e) {
            //getting the context may throw, just return an empty key
            RVLogger.w(TAG, "[getUCKey] get context exception = " + e.toString());
            return "";
        }
        if (context == null) {
            RVLogger.w(TAG, "[getUCKey] context is null. ");
            return "";
        }

        String ucsdkKey = "";
        try {
            // metaData is null when the application declares no meta-data; the resulting exception
            // is caught and an empty key returned.
            Object key = (context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData).get("UCSDKAppKey");
            if (key != null) {
                ucsdkKey = key.toString();
            }
            RVLogger.w(TAG, "[ucsdkKey] ucsdkKey = " + ucsdkKey);
            // An empty result is stored too, but because the check above ignores an empty cache, a
            // later call repeats the lookup.
            gUCKey = ucsdkKey;
            return ucsdkKey;
        } catch (Throwable e) {
            RVLogger.w("MpaasPropertiesUtil", "ucsdkKey get fail", e);
            return "";
        }
    }
}
