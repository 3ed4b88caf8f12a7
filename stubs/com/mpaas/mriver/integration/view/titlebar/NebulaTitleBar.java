// Stand-in for com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar (Mriver container): a page's title
// bar over an MRTitleView. It has no tiny-app pop-up menu.
package com.mpaas.mriver.integration.view.titlebar;

import android.content.Context;

import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.mpaas.mriver.base.view.title.ITitleView;

public class NebulaTitleBar implements TitleBar {
    private final ITitleView titleView;

    public NebulaTitleBar(Context context) {
        this.titleView = new MRTitleView(context);
    }

    public ITitleView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(String title, String subTitle, String image, String contentDescription, boolean fromJs) {
        titleView.setTitle(title);
    }

    public boolean needTinyPopMenu() {
        return false;
    }

    public void showTinyMenu() {
    }

    public void hideTinyMenu() {
    }
}
