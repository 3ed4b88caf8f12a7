// Stand-in for com.mpaas.mriver.jsapi.util.MRCookieUtil (mPaaS mini-program JSAPI): the web cookies of a URL,
// in the platform's CookieManager.
package com.mpaas.mriver.jsapi.util;

import android.webkit.CookieManager;

public final class MRCookieUtil {
    private MRCookieUtil() {
    }

    public static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void setCookie(String url, String cookie) {
        try {
            CookieManager.getInstance().setCookie(url, cookie);
        } catch (RuntimeException ignored) {
            // no web view provider in this process
        }
    }
}
