/*
 * Represents an app page node that carries per-page metadata and a list of back-navigation
 * interceptors. Every constructor delegates to PageNode and then creates an empty copy-on-write
 * interceptor list, which callers add to, remove from or read directly. When the page is
 * initialised with a URL and start parameters, a fresh MRPageData is stamped with its creation
 * time, the parent initialisation runs, and then values from the start Bundle are copied into it.
 */
package com.mpaas.mriver.integration.page;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.mpaas.mriver.integration.app.PageBackInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRPage extends PageNode {
    private MRPageData mH5PageData;
    /**
     * Stays 0 until a caller sets it; nothing in this class writes it otherwise.
     */
    private long mPageStartTime = 0;
    /**
     * Copy-on-write, so the list can be iterated while interceptors are added or removed elsewhere
     * without a ConcurrentModificationException.
     */
    private List<PageBackInterceptor.Interceptor> mInterceptorList;

    public MRPage(Parcel in) {
        super(in);
        // The list is created only after super returns, so it is null for anything that runs
        // inside the superclass constructor.
        init();
    }

    public MRPage(App app, String url, Bundle startParams, Bundle extras) {
        super(app, url, startParams, extras);
        init();
    }

    public MRPage(App app, String url, Bundle startParams, Bundle extras, EmbedType type) {
        super(app, url, startParams, extras, type);
        init();
    }

    public MRPage(App app, String url, Bundle startParams, Bundle extras, boolean popInPopWindow) {
        super(app, url, startParams, extras, popInPopWindow);
        init();
    }

    private void init() {
        mInterceptorList = new CopyOnWriteArrayList<>();
    }

    /**
     * 添加拦截器
     */
    public void addIntercept(PageBackInterceptor.Interceptor interceptor) {
        // Duplicates are kept; the same interceptor added twice is stored twice.
        mInterceptorList.add(interceptor);
    }

    /**
     * 移除拦截器
     */
    public void removeInterceptor(PageBackInterceptor.Interceptor interceptor) {
        // Removes only the first matching entry, so a doubly added interceptor needs two calls.
        mInterceptorList.remove(interceptor);
    }

    /**
     * 取得所有拦截器
     */
    public List<PageBackInterceptor.Interceptor> getInterceptorList() {
        // Returns the live list, so changes made through it affect this page directly.
        return mInterceptorList;
    }

    @Override
    public void init(String url, Bundle startParams, Bundle extras) {
        // Created before super.init so the page data already exists while the parent
        // initialisation runs, and each init call replaces any earlier data.
        mH5PageData = new MRPageData();
        mH5PageData.setCreate(System.currentTimeMillis(), 5);
        super.init(url, startParams, extras);
        // Runs after super.init, so these Bundle values are written last.
        initPageData(startParams);
    }

    private void initPageData(Bundle startParams) {
        if (startParams == null) {
            // With no start parameters the page data keeps only its creation record.
            return;
        }
        String tempId = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");
        String appId = BundleUtils.getString(startParams, "appId");
        // The tag is only a fallback: appId "" with tag "t1" gives "t1", while appId "a1" stays
        // "a1".
        if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tempId)) {
            appId = tempId;
        }
        mH5PageData.setAppId(appId);
        String publicId = BundleUtils.getString(startParams, "publicId");
        mH5PageData.setPublicId(publicId);

        String appVersion = BundleUtils.getString(startParams, "appVersion");
        mH5PageData.setAppVersion(appVersion);

        String openAppId = BundleUtils.getString(startParams, "openAppId");
        mH5PageData.setOpenAppId(openAppId);

        String shopId = BundleUtils.getString(startParams, "shopId");
        mH5PageData.setShopId(shopId);

        String customParams = BundleUtils.getString(startParams, "customParams");
        mH5PageData.setCustomParams(customParams);

        String releaseType = BundleUtils.getString(startParams, "release_type");
        mH5PageData.setReleaseType(releaseType);

        String chInfo = BundleUtils.getString(startParams, "chInfo");
        mH5PageData.setChInfo(chInfo);

        String sessionId = BundleUtils.getString(startParams, "sessionId");
        mH5PageData.setSessionId(sessionId);


        String onlineHost = BundleUtils.getString(startParams, "onlineHost");
        mH5PageData.putStringExtra("onlineHost", onlineHost);

        String subPackages = BundleUtils.getString(startParams, "subPackages");
        // Only presence matters; any non-empty subPackages string sets the flag to true.
        mH5PageData.setHasSubPackages(!TextUtils.isEmpty(subPackages));

        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        if (isTinyApp) {
            mH5PageData.setIsTinyApp("YES");
        } else {
            mH5PageData.setIsTinyApp("NO");
        }

        // The isPaladinApp key drives the tiny-game flag, stored as "YES" or "NO".
        boolean isPaladinApp = BundleUtils.getBoolean(startParams, "isPaladinApp", false);
        if (isPaladinApp) {
            mH5PageData.setIsTinyGame("YES");
        } else {
            mH5PageData.setIsTinyGame("NO");
        }
        // 来源为 miniservice 时记录 parentAppId
        String tinySource = BundleUtils.getString(startParams, "tinySource");
        if ("miniservice".equals(tinySource)) {
            String parentAppId = BundleUtils.getString(startParams, "parentAppId", "");
            // parentAppId is left unset unless the source is exactly "miniservice" and the value
            // is non-empty.
            if (!TextUtils.isEmpty(parentAppId)) {
                mH5PageData.setParentAppId(parentAppId);
            }
        }
        boolean isPreRendered = BundleUtils.getBoolean(startParams, "isPrerender", false);
        if (isPreRendered) {
            // Stored as 1 or 0; a missing key counts as not prerendered.
            mH5PageData.setPreRender(1);
        } else {
            mH5PageData.setPreRender(0);
        }
    }

    public long getPageStartTime() {
        return mPageStartTime;
    }

    public void setPageStartTime(long mPageStartTime) {
        this.mPageStartTime = mPageStartTime;
    }

    public MRPageData getPageData() {
        return mH5PageData;
    }
}
