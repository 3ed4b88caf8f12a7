// Stand-in for com.alibaba.ariver.app.api.point.view.CollectPerformancePoint (mini-program container): an
// extension that collects a page's performance when it is destroyed.
package com.alibaba.ariver.app.api.point.view;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface CollectPerformancePoint extends Extension {
    void onCollectWhenDestroy(Page page, boolean isPageExit, CollectPerformanceCallback callback);
}
