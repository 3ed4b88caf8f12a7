// Stand-in for com.mpaas.mriver.base.view.spec.TitleViewIconSpec (Mriver container): the icon-font glyphs of a
// title bar's back and home buttons (typeface and text).
package com.mpaas.mriver.base.view.spec;

import android.graphics.Typeface;

public class TitleViewIconSpec {
    private final IconSpecEntry backButton;
    private final IconSpecEntry homeButton;

    public TitleViewIconSpec(IconSpecEntry backButton, IconSpecEntry homeButton) {
        this.backButton = backButton;
        this.homeButton = homeButton;
    }

    public IconSpecEntry getBackButton() {
        return backButton;
    }

    public IconSpecEntry getHomeButton() {
        return homeButton;
    }

    public static class IconSpecEntry {
        private final Typeface key;
        private final String value;

        public IconSpecEntry(Typeface key, String value) {
            this.key = key;
            this.value = value;
        }

        public Typeface getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
