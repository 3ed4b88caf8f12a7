/*
 * Links a page's title bar to its render and web view. A title tap is sent to the render as a
 * "titleClick" message. A title received by the web view is written into the title bar unless the
 * page is embedded as MINI. The page is held only weakly through setNode, so each path re-checks
 * the reference and does nothing once the page has been released.
 */
package com.mpaas.mriver.integration.view.extension;

import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.engine.extensions.page.ReceivedTitlePoint;

import java.lang.ref.WeakReference;

/**
 * titleBar 交互
 */
public class TitleBarExtension implements TitleBarTitleClickPoint, NodeAware<Page>, ReceivedTitlePoint {
    private static final String TAG = "MrAriverInt:TitleBarExtension";
    /**
     * Set by the framework through setNode; it is null before that, and get() returns null once
     * the page is collected.
     */
    private WeakReference<Page> mPageRef;

    @Override
    public void setNode(WeakReference<Page> weakPage) {
        this.mPageRef = weakPage;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onTitleClick() {
        if (mPageRef != null) {
            Page page = mPageRef.get();
            if (page != null) {
                // Sends the event name only; the data and callback arguments are null.
                MREngineUtils.sendToRender(page.getRender(), "titleClick", null, null);
            }
        }
    }

    @Override
    public void onSubTitleClick() {
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onReceivedTitle(String webPage, String title) {
        // Only MINI leaves the title alone. FULL and every other embed type set the title. If the
        // page is gone, the final branch runs, but getTitleBar returns null, so nothing changes.
        if (mPageRef != null && mPageRef.get() != null &&
                EmbedType.MINI == mPageRef.get().getEmbedType()) {
            //mini小程序组件内的H5获取到title 不用修改titleBar
            RVLogger.d(TAG, "mini embed webView onReceivedTitle don't change title");
        } else if (mPageRef != null && mPageRef.get() != null &&
                EmbedType.FULL == mPageRef.get().getEmbedType()) {
            //full小程序组件内的H5获取到title 强制更新titleBar
            RVLogger.d(TAG, "full embed webView onReceivedTitle  force update  title");
            TitleBar titleBar = getTitleBar();
            if (titleBar != null) {
                // Only the main title is set; the other text arguments are empty and the flag is
                // false.
                titleBar.setTitle(title, "", "", "", false);
            }
        } else {
            TitleBar titleBar = getTitleBar();
            if (titleBar != null) {
                titleBar.setTitle(title, "", "", "", false);
            }
        }
    }

    /**
     * Returns null when the page has been released or has no page context.
     */
    private TitleBar getTitleBar() {
        if (mPageRef != null && mPageRef.get() != null) {
            PageContext pageContext = mPageRef.get().getPageContext();
            if (pageContext != null) {
                return pageContext.getTitleBar();
            }
        }
        return null;
    }

}
