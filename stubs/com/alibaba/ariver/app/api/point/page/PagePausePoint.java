// Stand-in for com.alibaba.ariver.app.api.point.page.PagePausePoint (mini-program container): an extension
// told when a page goes out of sight.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PagePausePoint extends Extension {
    void onPagePause(Page page);
}
