// Stand-in for com.alibaba.ariver.app.api.ui.tabbar.TabBar (mini-program container): an app's tab bar.
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;

public interface TabBar {
    boolean isTabPage(Page page);
}
