/*
 * Abstract layer over the differences between kernel versions; callers get one implementation from
 * UCVersionCompatUtils and call through it. It covers kernel initialization, webview pool
 * settings, webview creation and paths, and extra log data for multiple processes. Abstract
 * methods must be written by each version. The concrete methods are empty defaults returning "",
 * null or 0, so a version overrides only the features it supports.
 */
package com.alipay.mobile.nebulauc.uccompat;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.UCWebView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class UCVersionCompat {

    public abstract void setUCExtension(UCWebView webView, APWebViewClient apWebViewClient);

    public abstract boolean ucReallyInitSuccess();

    /**
     * The flag is passed through to the version implementation, which decides how it affects
     * service initialization.
     */
    public abstract boolean initUCService(boolean mHandlerInit);

    public abstract boolean webViewPoolKeep();

    public abstract boolean webViewPoolReallyUse();

    public abstract int webViewPoolSize();

    public abstract int processMode();

    public abstract long renderProcessLaunchTimeout();

    public abstract int fallbackLimit();

    public abstract int webViewCreateDelay();

    public abstract boolean isolateSpeedUp();

    public abstract String getWebViewPath(Context context);

    public abstract APWebView createWebView(Context context, boolean webViewPoolHit);

    public abstract APWebView createWebViewForNebulaX(Context context, boolean useUCDefaultPool, boolean webViewPoolKeep);

    public abstract String getSpecialFilePath(File webviewDir, String application_name, boolean checkPathToggle);

    public abstract void updatePrivateDataDirectorySuffix();

    public abstract void addCommonInfoForMultiProcess(H5LogData h5LogData);

    public abstract boolean enablePreheadInit();

    /**
     * Default returns an empty string rather than null, so callers can use the result without a
     * null check.
     */
    public String checkWebViewCoreSoPath(){
        return "";
    }

    /**
     * Default supplies no response for any url.
     */
    public WebResourceResponse getResponse(String url) {
        return null;
    }

    public void clearUcHttpCache() {
    }

    /**
     * Default reports 0 as the result of cleaning, since nothing is cleaned here.
     */
    public long cleanHttpCache() {
        return 0;
    }

    public void redirectDNS4UC(UCWebView webview) {

    }

    /**
     * Default returns null, so callers must handle a missing url.
     */
    public String getLastCommitedUrl(UCWebView webview) {
        return null;
    }

    public void initUCHttpCacheSdcardSetting() {
    }

    public void printWeb(UCWebView webView) {
    }

    /**
     * The builder is passed in so an implementation can append to it; the default leaves it
     * unchanged.
     */
    public void updateInPageSettings(StringBuilder ucSurfaceViewEnableConfigStr, String holdModeEnabled) {

    }

    public void initServiceCommonConfig() {

    }

    public void initHttpOnlyCookieList() {

    }

    /**
     * The default leaves the info map untouched and ignores both limits.
     */
    public void setLimitInfo(HashMap<String, String> info, int h5PerHostLimitNum, int h5TotalNum) {

    }

    public void initWorkerIgnoreCacheList() {

    }

    public void initOutputImageErrorInfo() {

    }

    public void ucSetupExteptionHandler(Map<String, String> startParams) {

    }
}
