/*
 * Drives page performance tracking. When an MRPage enters, it stamps the page start time. On
 * pause, it runs a DSL check on a non-embedded main frame when enabled. On page exit, it collects
 * T2 data from the page's web view through injected JS before letting the host continue.
 * Collection is asynchronous: each path posts a 1000 ms main-thread timeout, and the completion
 * runnable cancels it. Progress is shared through the page's T2PageInfo and CollectAndTrackState
 * data. Whether collection completes or times out, continueAfterT2Collect runs the callback's
 * afterProcess, but only for a PAGE_EXIT origin.
 */
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.view.CollectPerformanceCallback;
import com.alibaba.ariver.app.api.point.view.CollectPerformancePoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.T2PageInfo;
import com.alibaba.ariver.resource.api.models.T2Store;
import com.mpaas.mriver.base.util.MRTinyAppUtil;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.engine.MRWebView;
import com.mpaas.mriver.integration.page.MRPage;
import com.mpaas.mriver.integration.point.DSLCheckCallback;
import com.mpaas.mriver.integration.point.WhiteScreenCheckPoint;
import com.mpaas.mriver.integration.t2.CollectAndTrackState;
import com.mpaas.mriver.integration.t2.InjectJSUtils;
import com.mpaas.mriver.integration.t2.ReportJST2BridgeExtension;
import com.mpaas.mriver.integration.t2.T2Callback;
import com.mpaas.mriver.integration.t2.Unit;
import com.mpaas.mriver.integration.tracker.TrackOriginType;

public class TrackExtension implements PageEnterPoint, PagePausePoint, CollectPerformancePoint {

    private static final String TAG = "TrackExtension";

    @Override
    public void onPagePause(Page page) {
        // The check runs only when the pause check is enabled, the page is an MRPage with an
        // MRRender, and the page is not embedded. Any other page is ignored on pause.
        if (page != null && MRTinyAppUtil.isPauseCheckDsl()
            && page.getRender() instanceof MRRender
            && page instanceof MRPage
            && page.getEmbedType() == EmbedType.NO) {//主框架时

            MRRender render = (MRRender) page.getRender();
            WhiteScreenCheckPoint whiteScreenCheckPoint = ExtensionPoint.as(WhiteScreenCheckPoint.class).node(page).create();
            MRPage mainFrame = (MRPage) page;
            MRWebView webView = render.getWebView();
            // The finish callback is empty, so this hook only triggers the check and does not act
            // on its outcome.
            whiteScreenCheckPoint.checkDSLError(mainFrame, webView, true, 300, new DSLCheckCallback() {
                @Override
                public void onDSLCheckFinish(boolean isSuccess) {
                }
            });

        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageEnter(Page page) {
        if (page instanceof MRPage) {
            MRPage mrPage = (MRPage) page;
            // Stores wall-clock milliseconds on the page for later timing.
            mrPage.setPageStartTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onCollectWhenDestroy(Page page, boolean isPageExit, CollectPerformanceCallback callback) {
        RVLogger.d(TAG, "androidT2 TrackExtension onCollectWhenDestroy isDestroy： " + isPageExit + ",androidT2AppId" + page.getApp().getAppId());
        // Only a real page exit starts collection. Other calls only log here and never invoke the
        // callback.
        if (isPageExit) {
            RVLogger.d(TAG, "onCollectWhenDestroy collect  on  PageNode destroy page:" + page);
            collectPerformanceWhenDestroy(page, callback, TrackOriginType.PAGE_EXIT);
        } else {
            RVLogger.d(TAG, "onCollectWhenDestroy not collect  on  RVFragment.pause: page:" + page);
        }
    }

    /**
     * traceOrigin  页面退出之前的一次系统回调时机点 Page Node 页面退出
     */
    public void collectPerformanceWhenDestroy(final Page dataNode, final CollectPerformanceCallback callback, final TrackOriginType trackOriginType) {
        try {
            final long msec = System.currentTimeMillis();
            RVLogger.d(TAG, "[android t2] collectPerformanceWhenDestroy: " + trackOriginType + ",on page:" + dataNode);
            // A PageNode flagged as used for embedding, but with no embed page of its own, is
            // skipped.
            if (dataNode instanceof PageNode && ((PageNode) dataNode).getEmbedPage() == null && dataNode.isUseForEmbed()) {
                RVLogger.d(TAG, "[android t2] is from inner webview skip: " + trackOriginType + ",on page:" + dataNode);
                return;
            }
            final Page page;
            final Runnable timeoutRunnable;
            // When the node hosts an embedded page, T2 is collected from that inner page. A
            // timeout marks both the inner and outer pages as timed out, and continues with the
            // outer node.
            if (dataNode instanceof PageNode && ((PageNode) dataNode).getEmbedPage() != null) {
                RVLogger.d(TAG, "  from embed web view outer page:" + dataNode);
                page = ((PageNode) dataNode).getEmbedPage();
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.d(TAG, "[android t2] collect time out on page:" + page);
                        T2PageInfo t2PageInfo = page.getData(T2PageInfo.class, true);
                        // The waiting flag guards the timeout: it proceeds only if the page is
                        // still waiting, and it clears the flag before continuing.
                        if (t2PageInfo.isWaiting()) {
                            t2PageInfo.setWaiting(false);
                            page.getData(CollectAndTrackState.class, true).setCollectTimeout(true);
                            dataNode.getData(CollectAndTrackState.class, true).setCollectTimeout(true);
                            continueAfterT2Collect(dataNode, callback, trackOriginType);
                        }
                    }
                };
                //返回之前前往连续调取从内部页面调取数据的方法
                collectEmbedT2(dataNode, page, new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.d(TAG, "[android t2] collect embed time : " + (System.currentTimeMillis() - msec));
                        ExecutorUtils.removeOnMain(timeoutRunnable);
                        continueAfterT2Collect(dataNode, callback, trackOriginType);
                    }
                });
                // The timeout is posted after collectEmbedT2 returns, and the completion runnable
                // removes it from the main thread.
                ExecutorUtils.runOnMain(timeoutRunnable, 1000);
                return;
            }
            //适用于自身的小程序
            RVLogger.d(TAG, "androidT2 enter from " + trackOriginType.name() + ",page:" + dataNode);
            // Own-page path: collection and timeout both target this node, and a timeout marks
            // only this page.
            page = dataNode;
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "[android t2] collect time out on page:" + page);
                    T2PageInfo t2PageInfo = page.getData(T2PageInfo.class, true);
                    if (t2PageInfo.isWaiting()) {
                        t2PageInfo.setWaiting(false);
                        page.getData(CollectAndTrackState.class, true).setCollectTimeout(true);
                        continueAfterT2Collect(page, callback, trackOriginType);
                    }
                }
            };
            collectNormal(dataNode, new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(TAG, "[android t2] collect normal time : " + (System.currentTimeMillis() - msec));
                    ExecutorUtils.removeOnMain(timeoutRunnable);
                    continueAfterT2Collect(dataNode, callback, trackOriginType);
                }
            });
            ExecutorUtils.runOnMain(timeoutRunnable, 1000);
            return;
        } catch (Exception e) {
        }
        // Reached only when an exception is thrown above, since every other path returns. A
        // PAGE_EXIT caller still gets afterProcess in that case.
        if (callback != null && trackOriginType == TrackOriginType.PAGE_EXIT) {
            callback.afterProcess();
        }
    }

    /**
     * 从门户页面中的内嵌框架中采集T2
     *
     * @param outerPage   门户页面
     * @param embedPage   内部页面
     */
    private boolean collectEmbedT2(Page outerPage, Page embedPage, Runnable afterDoSth) {
        // On missing pages, the continuation runs immediately, so the caller does not rely on the
        // timeout to proceed.
        if (outerPage == null || embedPage == null) {
            if (afterDoSth != null) {
                afterDoSth.run();
            }
            return false;
        }
        T2Store embedT2Store = embedPage.getData(T2Store.class, false);
        CollectAndTrackState embedTrackState = embedPage.getData(CollectAndTrackState.class, false);
        // If the embedded page has already collected T2, its store is copied onto the outer page,
        // keeping its fromJSAPI flag. The method then goes on to check the outer page's state.
        if (embedT2Store != null && embedTrackState != null && embedTrackState.isCollectAndTrackState) {
            RVLogger.d(TAG, "[android t2] has collect embed web view outer page:" + embedPage);
            ReportJST2BridgeExtension.markPageT2Collected(outerPage, true, embedTrackState.isFromJSAPI(), embedT2Store);
        }
        // 已经收集过并且通过MSG回传给当前PAGE的T2
        CollectAndTrackState state = outerPage.getData(CollectAndTrackState.class, false);
        // Finishes early only when the outer page holds an embed T2 store that arrived by the
        // message channel. Otherwise a fresh JS collection is started.
        if (state != null && state.isCollectAndTrackState && state.isEmbedT2Collected && state.getEmbedT2Store() != null && state.isFromMsg()) {
            RVLogger.d(TAG, "[android t2] has collect embed web view valid" + state);
            if (afterDoSth != null) {
                afterDoSth.run();
            }
            return true;
        }
        MRRender render = (MRRender) embedPage.getRender();
        if (render != null && render.getWebView() != null) {
            MRWebView webView = render.getWebView();
            final T2PageInfo dataForCollectJsT2 = embedPage.getData(T2PageInfo.class, true);
            final Page page = embedPage;
            RVLogger.d(TAG, "collectBeforeDestroy [android t2] start collect embed web view from outer page:" + embedPage);
            // The callback marks both pages collected with the new store. A null store is only
            // logged, and the continuation runs in both cases.
            InjectJSUtils.collectJST2OnRender(webView, dataForCollectJsT2, embedPage, new T2Callback() {
                @Override
                public Unit invoke(T2Store t2Store) {
                    if (t2Store == null) {
                        RVLogger.d(TAG, "collectBeforeDestroy [android t2] collect t2 store is null, continue on page:" + page);
                    } else {
                        RVLogger.d(TAG, "collectBeforeDestroy [android t2] t2store info : " + t2Store.toString());
                        ReportJST2BridgeExtension.markPageT2Collected(embedPage, true, false, t2Store);
                        ReportJST2BridgeExtension.markPageT2Collected(outerPage, true, false, t2Store);
                    }
                    if (afterDoSth != null) {
                        afterDoSth.run();
                    }
                    return null;
                }
            });
            return true;
        } else {
            RVLogger.d(TAG, "collectBeforeDestroy [android t2] from embed web view outer page:" + embedPage + ", h5 webview is null, skip");
            if (afterDoSth != null) {
                afterDoSth.run();
            }
            return false;
        }
    }

    /**
     * Collects T2 from the page's own web view, then runs afterDoSth exactly once on each branch,
     * including when nothing is collected.
     */
    private void collectNormal(final Page dataNode, final Runnable afterDoSth) {
        final Page page = dataNode;
        RVLogger.d(TAG, "android t2 on page embed type:" + page.getEmbedType() + " on page = " + page);
        final T2PageInfo dataForCollectJsT2 = dataNode.getData(T2PageInfo.class, false);
        CollectAndTrackState collectAndTrackState = page.getData(CollectAndTrackState.class, true);
        boolean isFromJSAPI = collectAndTrackState.isFromJSAPI();
        // Collects only when T2PageInfo exists and either no collection has happened yet or the
        // earlier one came from the JSAPI. Any other state is treated as a repeat and skipped.
        if (dataForCollectJsT2 != null && (!collectAndTrackState.isCollectAndTrackState || isFromJSAPI)) {
            // The render is cast to MRRender without a check. A ClassCastException would propagate
            // to the catch in collectPerformanceWhenDestroy.
            MRWebView apWebView = ((MRRender) page.getRender()).getWebView();
            RVLogger.d(TAG, "androidT2 dataNode instanceof INebulaPage beforeandroidT2AppId" + page.getApp().getAppId());
            if (apWebView != null) {
                RVLogger.d(TAG, "[android t2] start collect on page:" + page);
                InjectJSUtils.collectJST2OnRender(apWebView, dataForCollectJsT2, page, new T2Callback() {
                    @Override
                    public Unit invoke(T2Store t2Store) {
                        if (t2Store == null) {
                            RVLogger.d(TAG, "collectBeforeDestroy [android t2] collect t2 store is null, continue on page:" + page);
                        } else {
                            RVLogger.d(TAG, "collectBeforeDestroy [android t2] t2store info : " + t2Store.toString());
                            // Marks the page collected without attaching a store; the store is set
                            // separately below.
                            ReportJST2BridgeExtension.markPageT2Collected(page, false, false, null);

                            // MSG通道已经采集成功的T2不覆盖进行中的T2
                            CollectAndTrackState collectAndTrackState = page.getData(CollectAndTrackState.class, false);
                            // A T2 already collected through the message channel is kept, and the
                            // JS-collected store replaces the page's T2Store only when that has
                            // not happened.
                            if (collectAndTrackState != null && !collectAndTrackState.isEmbedT2Collected) {
                                page.setData(T2Store.class, t2Store);
                            }
                        }
                        if (afterDoSth != null) {
                            afterDoSth.run();
                        }
                        return null;
                    }
                });
            } else {
                RVLogger.d(TAG, "collectBeforeDestroy [android t2] apWebView is null, return, on page:" + page);
                if (afterDoSth != null) {
                    afterDoSth.run();
                }
            }
        } else {
            RVLogger.d(TAG, "collectBeforeDestroy androidT2 repeat, do not collectandroidT2AppId" + page.getApp().getAppId());
            if (afterDoSth != null) {
                afterDoSth.run();
            }
        }
    }

    /**
     * Only a PAGE_EXIT origin releases the host via afterProcess; other origins finish without
     * notifying it.
     */
    private void continueAfterT2Collect(Page dataNode, CollectPerformanceCallback callback, TrackOriginType trackOriginType) {
        if (callback != null && trackOriginType == TrackOriginType.PAGE_EXIT) {
            callback.afterProcess();
        }
    }
}
