/*
 * Exposes page-level JSAPI actions for pull-down refresh control and for background colour and
 * text style. These act on the page container when it implements IPullable. The framework injects
 * the owning Page through setNode, and getPullable resolves the container from it lazily and
 * caches it. The pull and colour actions do nothing, yet still return success, when no IPullable
 * is found.
 */
package com.mpaas.mriver.integration.extensions;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.view.IPullable;
import com.mpaas.mriver.integration.MriverStringResources;

import java.lang.ref.WeakReference;

public class WebContentBridgeExtension extends SimpleBridgeExtension implements NodeAware<Page> {
    private static final String TAG = "WebContentBridge";
    private static final String TEXT_STYLE_LIGHT = "light";
    private static final String TEXT_STYLE_DARK = "dark";
    /**
     * A weak reference, so the extension does not keep the page alive. getPullable dereferences it
     * without a null check, so setNode must run first.
     */
    private WeakReference<Page> mNode;
    /**
     * Cached once found. While it is null, each call repeats the lookup.
     */
    private IPullable mPullable;

    @ActionFilter
    @AutoCallback
    public BridgeResponse setCanPullDown(@BindingParam(value = "canPullDown", booleanDefault = true) boolean optIn) {
        if (getPullable() != null) {
            getPullable().setCanPullDown(optIn);
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse startPullDownRefresh() {
        if (getPullable() != null) {
            getPullable().startPullToRefresh();
        }
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    @AutoCallback
    public BridgeResponse restorePullToRefresh() {
        if (getPullable() != null) {
            getPullable().restorePullToRefresh();
        }
        return BridgeResponse.SUCCESS;
    }

    @ThreadType(ExecutorType.UI)
    @ActionFilter
    @AutoCallback
    public BridgeResponse setBackgroundTextStyle(@BindingParam("textStyle") String textStyle) {
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // An empty style and an unsupported style both return error code 2 with a localized
            // message. "light" maps to not-dark and "dark" maps to dark; any other value is
            // rejected.
            if (TextUtils.isEmpty(textStyle)) {
                return BridgeResponse.newError(2, context.getResources().getString(MriverStringResources.string.mriver_textstyle_empty));
            } else if (TEXT_STYLE_LIGHT.equals(textStyle)) {
                setBackgroundTextStyle(false);
            } else if (TEXT_STYLE_DARK.equals(textStyle)) {
                setBackgroundTextStyle(true);
            } else {
                return BridgeResponse.newError(2, context.getResources().getString(MriverStringResources.string.mriver_textstyle_not_support));
            }
        } catch (Exception e) {
            // Exceptions, such as a missing environment service, are only logged, and the call
            // still reports success.
            RVLogger.d(TAG, e.toString());
        }
        // setBackgroundTextStyle don't need to respond too much info
        return BridgeResponse.SUCCESS;
    }

    private void setBackgroundTextStyle(boolean isDark) {
        IPullable iPullable = getPullable();
        if (iPullable instanceof PageContainer) {
            ((PageContainer) iPullable).getView();
        }
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse setBackgroundColor(@BindingParam("backgroundColor") String backgroundColor) {
        try {
            // Color.parseColor throws IllegalArgumentException for an unknown or malformed string;
            // that is logged, and success is still returned.
            int color = Color.parseColor(backgroundColor);
            // color加上FF前缀，设置为不透明
            if (getPullable() != null) {
                // OR-ing with 0xFF000000 forces full opacity; for example, "#80FF0000" parses to
                // 0x80FF0000 and is applied as 0xFFFF0000.
                getPullable().setBackgroundColor(color | 0xFF000000);
            }
        } catch (Exception e) {
            RVLogger.d(TAG, e.toString());
        }
        // setBackgroundColor don't need to respond too much info
        return BridgeResponse.SUCCESS;
    }

    @Override
    public void setNode(WeakReference<Page> reference) {
        mNode = reference;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    private IPullable getPullable() {
        // Walks page, PageContext and PageContainer, and caches the container only when it
        // implements IPullable. It returns null if the page has been collected or any step is
        // missing.
        if (mPullable == null) {
            Page page = mNode.get();
            if (page != null) {
                PageContext pageContext = page.getPageContext();
                if (pageContext != null) {
                    PageContainer pageContainer = pageContext.getPageContainer();
                    if (pageContainer instanceof IPullable) {
                        mPullable = (IPullable) pageContainer;
                    }
                }
            }

        }
        return mPullable;
    }

}
