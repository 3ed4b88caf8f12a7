// Stand-in for com.alibaba.ariver.app.api.point.page.PageBackPoint (mini-program container): an extension
// told when the user goes back from a page.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageBackPoint extends Extension {
    void onBackPerformed(Page page);
}
