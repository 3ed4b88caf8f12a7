// Stand-in for com.alibaba.ariver.app.api.ui.titlebar.TitleBar (mini-program container): a page's title bar.
package com.alibaba.ariver.app.api.ui.titlebar;

public interface TitleBar {
    void setTitle(String title, String subTitle, String image, String contentDescription, boolean fromJs);
}
