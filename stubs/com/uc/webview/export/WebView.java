// Stand-in for com.uc.webview.export.WebView (UC web kernel): the kernel's web view. The kernel is not shipped,
// so the core in use is always the system one.
package com.uc.webview.export;

public class WebView {
    public static final int CORE_TYPE_ANDROID = 2;

    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }
}
