// Stand-in for com.mpaas.mriver.base.view.TitleBarTheme (Mriver container): the colour scheme of a title bar.
package com.mpaas.mriver.base.view;

public enum TitleBarTheme {
    DARK, LIGHT
}
