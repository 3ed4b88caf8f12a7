// Stand-in for com.mpaas.mriver.base.view.spec.TitleViewStyleSpec (Mriver container): the colours of a title
// bar's title and buttons in one theme.
package com.mpaas.mriver.base.view.spec;

public class TitleViewStyleSpec {
    private final int titleTextColor;
    private final int buttonColor;

    public TitleViewStyleSpec(int titleTextColor, int buttonColor) {
        this.titleTextColor = titleTextColor;
        this.buttonColor = buttonColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getBackButtonColor() {
        return buttonColor;
    }

    public int getHomeButtonColor() {
        return buttonColor;
    }
}
