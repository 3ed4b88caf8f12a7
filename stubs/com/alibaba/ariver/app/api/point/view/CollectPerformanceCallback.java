// Stand-in for com.alibaba.ariver.app.api.point.view.CollectPerformanceCallback (mini-program container): told
// when collecting a closing page's performance is done.
package com.alibaba.ariver.app.api.point.view;

public interface CollectPerformanceCallback {
    void afterProcess();
}
