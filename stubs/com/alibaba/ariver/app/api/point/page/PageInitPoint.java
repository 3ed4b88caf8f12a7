// Stand-in for com.alibaba.ariver.app.api.point.page.PageInitPoint (mini-program container): an extension told
// when a page is made, before it is shown.
package com.alibaba.ariver.app.api.point.page;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageInitPoint extends Extension {
    void onPageInit(String startPage, Bundle startParams, Bundle extraInfo);
}
