// Stand-in for com.mpaas.mriver.base.view.TitleViewSpecProvider (Mriver container): the title bar look. No
// icon fonts ship here, so the buttons are plain-text glyphs; the light theme is dark text, the dark theme white.
package com.mpaas.mriver.base.view;

import android.graphics.Typeface;

import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;

public final class TitleViewSpecProvider {
    private static final TitleViewSpecProvider INSTANCE = new TitleViewSpecProvider();

    private TitleViewSpecProvider() {
    }

    public static TitleViewSpecProvider g() {
        return INSTANCE;
    }

    public TitleViewIconSpec getIconSpec() {
        return new TitleViewIconSpec(new TitleViewIconSpec.IconSpecEntry(Typeface.DEFAULT, "\u2039"),
                new TitleViewIconSpec.IconSpecEntry(Typeface.DEFAULT, "\u2302"));
    }

    public TitleViewStyleSpec getLightSpec() {
        return new TitleViewStyleSpec(0xFF333333, 0xFF333333);
    }

    public TitleViewStyleSpec getDarkSpec() {
        return new TitleViewStyleSpec(0xFFFFFFFF, 0xFFFFFFFF);
    }
}
