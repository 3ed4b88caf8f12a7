/*
 * Answers questions about the current mini-program page for H5 containers: which app ID it belongs
 * to, whether it is embedded, a debug build, the first page or the home page. The name and icon
 * lookups are passed straight to TinyappUtils. isLogBlankScreen decides from remote config whether
 * a URL should get blank-screen logging, and it also caches the config's script in shared static
 * state.
 */
package com.mpaas.mriver.integration.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5PatternHelper;
import com.mpaas.mriver.base.util.MRTinyAppUtil;

public class H5TinyAppUtils {

    /**
     * 获取当前页面的appId，如果为内嵌小程序的H5页面返回小程序的appId，否则返回启动参数中的appId
     */
    public static String getAppId(Bundle bundle) {
        // 首先根据内容H5小程序的tag确认是否为内嵌小程序
        String tinyAppId = BundleUtils.getString(bundle, "MINI-PROGRAM-WEB-VIEW-TAG");
        // A missing or empty embed tag means the page is not an embedded mini-program page, so the
        // launch appId is returned. That value may itself be null.
        if (TextUtils.isEmpty(tinyAppId)) {
            return BundleUtils.getString(bundle, "appId");
        }

        return tinyAppId;
    }

    /**
     * 确认当前page是不是内嵌小程序
     */
    public static boolean isTinyWebView(Bundle bundle) {
        // Uses the same tag test as getAppId, so the two methods always agree on what counts as
        // embedded.
        return !TextUtils.isEmpty(BundleUtils.getString(bundle, "MINI-PROGRAM-WEB-VIEW-TAG"));
    }

    /**
     * 获取当前tiny页面是否为debug应用
     *
     * @param h5Page 当前页面   h5Page == null 返回 false
     * @return true  为debug应用
     */
    public static boolean isDebugVersion(Page h5Page) {
        if (null == h5Page) {
            return false;
        }
        // Reads the scene from the page's start parameters and compares it with the DEBUG scene.
        return AppInfoScene.DEBUG.equals(AppInfoScene.extractScene(h5Page.getStartParams()));
    }

    /**
     * 判断是否是第一页
     *
     * @param page h5Page
     * @return true    是第一页
     */
    public static boolean isFirstPage(Page page) {
        if (null == page) {
            return false;
        }
        App app = page.getApp();
        // 小程序1个页面，必定是第一页
        if (app.getAlivePageCount() == 1) {
            return true;
        } else {
            // 小程序多个页面，但如果是tab页面，也是第一页
            if (null != app.getAppContext()) {
                // The tab bar can be absent. In that case, a page in an app with several live
                // pages is never counted as first.
                TabBar tabBar = app.getAppContext().getTabBar();
                if (null != tabBar && tabBar.isTabPage(page)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是首页
     * @param page h5Page
     * @return true    是首页
     */
    public static boolean isHomePage(Page page) {
        // The page counts as home if it is a tab page or if the snapshot helper treats its URI as
        // the app's home page. The tab check runs first and its result is combined at the end.
        App app = page.getApp();
        int flag = 0;
        // 1、如果是tab页面，也是第一页
        if (null != app.getAppContext()) {
            TabBar tabBar = app.getAppContext().getTabBar();
            if (null != tabBar && tabBar.isTabPage(page)) {
                flag = 1;
            }
        }
        // 2、是否是首页
        return RVSnapshotUtils.isHomePage(page.getApp(), page.getPageURI()) || flag != 0;
    }


    /**
     * Uses the Page-based lookup order in TinyappUtils, which tries the resource proxy's entry
     * info first.
     */
    public static String getAppName(String appId, Page h5Page) {
        return TinyappUtils.getAppName(appId, h5Page);
    }

    public static String getAppIcon(String appId, Page h5Page) {
        return TinyappUtils.getAppIcon(appId, h5Page);
    }

    public static boolean isLogBlankScreen(String url) {
        // A missing config gives the default "", which parses to null or an empty object, and the
        // method returns false.
        JSONObject logNewBlankScreenConfig = JSONUtils.parseObject(RVProxy.get(RVConfigService.class).getConfig("h5_logNewBlankScreenConfig", ""));
        if (logNewBlankScreenConfig == null || logNewBlankScreenConfig.isEmpty()) {
            return false;
        }
        String enable = JSONUtils.getString(logNewBlankScreenConfig, "enable");
        String appId = JSONUtils.getString(logNewBlankScreenConfig, "appId");
        // Copies the config's script into the shared static field only while that field is empty.
        // This happens before the enable check, so it runs even when the method returns false.
        if (TextUtils.isEmpty(MRTinyAppUtil.dslJs)) {
            MRTinyAppUtil.dslJs = JSONUtils.getString(logNewBlankScreenConfig, "script");
        }
        // Every condition must hold: "enable" must equal "yes" ignoring case, and the config's
        // "appId" value is used as the regex pattern that the URL must match.
        if (!TextUtils.isEmpty(enable) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(url) && "yes".equalsIgnoreCase(enable) && H5PatternHelper.matchRegex(appId, url)) {
            RVLogger.e("H5TinyAppUtils", "isLogBlankScreen true");
            return true;
        }
        return false;
    }
}
