/*
 * Handles the reportJST2 bridge call from page script. It checks the three required values and
 * packs them, with the extra map, into a T2Store. The embed config switch and the page's embed
 * role then decide whether that store is attached to the page. When it is attached,
 * markPageT2Collected records the collection on the page's CollectAndTrackState, and for embed
 * pages it also keeps the store there.
 */
package com.mpaas.mriver.integration.t2;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.T2Store;
import com.alibaba.fastjson.JSONObject;

public class ReportJST2BridgeExtension extends SimpleBridgeExtension {
  private static final String TAG = "ReportJST2BridgeExtension";

  /**
   * The framework binds the page and the named request parameters, and the call is dispatched on
   * the UI thread.
   */
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.UI)
  public BridgeResponse reportJST2(
      @BindingNode(Page.class) Page page,
      @BindingParam("enableJsT2") String enableJsT2,
      @BindingParam("ucJsT2") String ucJsT2, // 透传
      @BindingParam("ucJsT2State") String ucJsT2State, // 透传
      @BindingParam("extraJsT2Map") JSONObject extraJsT2Map,
      @BindingParam("logJsT2") String logJsT2,
      @BindingParam("edgeMiningData") JSONObject edgeMiningData) {
    // Only these three values are required. A missing extraJsT2Map becomes an empty string in the
    // store, and logJsT2 and edgeMiningData are never read.
    if (enableJsT2 == null || ucJsT2 == null || ucJsT2State == null) {
        return BridgeResponse.INVALID_PARAM;
    }
    // 构建一个T2Store
    T2Store t2Store = new T2Store(enableJsT2, ucJsT2, ucJsT2State, extraJsT2Map != null ? extraJsT2Map.toJSONString() : "");
    RVLogger.d(TAG, "receive reportJST2 jsapi call, on page $page, t2store =" + t2Store);
    // The switch defaults to on, so only an explicit value other than yes (case ignored) turns it
    // off.
    boolean enableEmbedCollect = "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class)
    .getConfig("h5_collect_jst2_embed_webview_fulllink", "yes"));
    // 开关关闭 只采集普通页面逻辑
    if (!enableEmbedCollect) {
        // 正常的 page 去掉一些干扰因素 非正常的页面直接丢弃即可
        if (!page.isUseForEmbed()) {
            page.setData(T2Store.class, t2Store);
            // 已上报
            markPageT2Collected(page, false, true, null);
        } else {
            RVLogger.d(TAG, "not collect embed");
        }
        return BridgeResponse.SUCCESS;
    }

    // 开关打开 这里一定是顶层的 普通的正常页面
    if (!page.isUseForEmbed()
        && page instanceof PageNode && ((PageNode) page).getEmbedPage() == null) {
        RVLogger.d(TAG, "collect normal page on $page");
        page.setData(T2Store.class, t2Store);
        // 已上报
        markPageT2Collected(page, false, true, null);
        return BridgeResponse.SUCCESS;
    }
    // 含有 embed page 的顶层页面 直接丢弃
    if (page instanceof PageNode && ((PageNode) page).getEmbedPage() != null && !page.isUseForEmbed()) {
        RVLogger.d(TAG, "collect has embed page drop it");
        return BridgeResponse.SUCCESS;
    }
    // 开关打开 这里一定是 embed page
    if (page.isUseForEmbed()) {
        RVLogger.d(TAG, "collect embed page on $page");
        // This is the only call that passes true for embed collection together with the store, so
        // the embed store is also kept in CollectAndTrackState.
        page.setData(T2Store.class, t2Store);
        // 已上报
        markPageT2Collected(page,true, true, t2Store);
        return BridgeResponse.SUCCESS;
    }
    // Reached only when the switch is on and the page is neither embedded nor a PageNode; nothing
    // is stored.
    return BridgeResponse.SUCCESS;
  }

  /**
   * Reads the page's CollectAndTrackState, marks it collected and writes it back. Every call in
   * this file passes true for isNormalPage, so source becomes "1". The page's T2Store is replaced
   * only when isEmbedT2Collected is true, so a normal call leaves any earlier embedT2Store
   * untouched.
   */
  public static void markPageT2Collected(Page page, Boolean isEmbedT2Collected, Boolean isNormalPage, T2Store embedT2Store) {
    CollectAndTrackState collectAndTrackState = page.getData(CollectAndTrackState.class, true);
    collectAndTrackState.isCollectAndTrackState = true;
    collectAndTrackState.isEmbedT2Collected = isEmbedT2Collected;
    if (isEmbedT2Collected) {
      collectAndTrackState.embedT2Store = embedT2Store;
      page.setData(T2Store.class, embedT2Store);
    }
    if (isNormalPage) {
      collectAndTrackState.source = "1";
    } else {
      collectAndTrackState.source = "";
    }
    page.setData(CollectAndTrackState.class, collectAndTrackState);
  }
}
