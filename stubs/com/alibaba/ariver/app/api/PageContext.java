// Stand-in for com.alibaba.ariver.app.api.PageContext (mini-program container): where a page is shown.
package com.alibaba.ariver.app.api;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;

public interface PageContext {
    Activity getActivity();

    /** The view holding the page, or null. */
    PageContainer getPageContainer();

    /** The page's title bar, or null when it has none. */
    TitleBar getTitleBar();
}
