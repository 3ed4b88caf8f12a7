// Stand-in for com.alibaba.ariver.app.api.point.page.PageEnterPoint (mini-program container): an extension
// told when a page is shown.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageEnterPoint extends Extension {
    void onPageEnter(Page page);
}
