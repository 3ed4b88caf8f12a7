// Stand-in for com.mpaas.mriver.base.view.title.ITitleView (Mriver container): the view part of a page's title
// bar: title, back/home buttons, option menu slots, status bar band, theme.
package com.mpaas.mriver.base.view.title;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarTheme;

public interface ITitleView {
    void setTitle(String title);

    String getTitle();

    void setTitleImage(Bitmap image, String contentDescription);

    void showBackButton(boolean visible);

    void showHomeButton(boolean visible);

    boolean isShowHomeButton();

    void setTitleEventDispatcher(ITitleEventDispatcher dispatcher);

    void addCapsuleButtonGroup(View group);

    void showOptionMenu(boolean show);

    void setOptionMenu(Bitmap bitmap);

    View getOptionMenuContainer();

    View getOptionMenuContainer(int index);

    void showTitleLoading(boolean show);

    View getContentView();

    View getDivider();

    void setPage(Page page);

    void onRelease();

    void setStatusBarColor(int color);

    void setBackgroundColor(int color);

    void setAlpha(int alpha, boolean changeText);

    void setTitlePenetrate(boolean penetrate);

    void applyTheme(TitleBarTheme theme);
}
