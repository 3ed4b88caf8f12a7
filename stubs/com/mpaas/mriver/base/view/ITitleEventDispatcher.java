// Stand-in for com.mpaas.mriver.base.view.ITitleEventDispatcher (Mriver container): told of taps on a title
// bar's buttons and title.
package com.mpaas.mriver.base.view;

public interface ITitleEventDispatcher {
    void onBackPressed();

    void onHomeClick();

    void onOptionMenuClick(int index);

    void onTitleClick();
}
