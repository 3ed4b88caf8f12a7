// Stand-in for com.mpaas.mriver.base.view.IPullable (mPaaS mini-program container): a page container with
// pull-to-refresh. The stand-in page has none, so the pull JSAPIs find no target and only answer.
package com.mpaas.mriver.base.view;

public interface IPullable {
    void setCanPullDown(boolean canPullDown);

    void startPullToRefresh();

    void restorePullToRefresh();

    void setBackgroundColor(int color);
}
