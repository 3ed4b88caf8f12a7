// Stand-in for com.mpaas.mriver.integration.t2.CollectAndTrackState (mPaaS mini-program integration): a page's
// first-render (T2) collection state: whether it was collected and reported, for an embedded page too, and where
// the report came from ("1": the reportJST2 JSAPI; "2": a page message).
package com.mpaas.mriver.integration.t2;

import com.alibaba.ariver.resource.api.models.T2Store;

public class CollectAndTrackState {
    public boolean isCollectAndTrackState;
    public boolean isEmbedT2Collected;
    public T2Store embedT2Store;
    public String source = "";
    private boolean collectTimeout;

    public T2Store getEmbedT2Store() {
        return embedT2Store;
    }

    public boolean isFromJSAPI() {
        return "1".equals(source);
    }

    public boolean isFromMsg() {
        return "2".equals(source);
    }

    public void setCollectTimeout(boolean collectTimeout) {
        this.collectTimeout = collectTimeout;
    }
}
