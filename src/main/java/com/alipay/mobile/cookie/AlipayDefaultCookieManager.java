/*
 * Implements IAlipayCookieManager by forwarding every call unchanged to the Android WebView
 * CookieManager singleton, which holds the cookie store, so this class keeps no state of its own.
 */
package com.alipay.mobile.cookie;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class AlipayDefaultCookieManager implements IAlipayCookieManager {
    @Override
    public void removeAllCookies(ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
    }

    @Override
    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * The callback receives whether the cookie was set; the two-argument overload below reports no
     * outcome.
     */
    @Override
    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        CookieManager.getInstance().setCookie(url, value, callback);
    }

    @Override
    public void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }

    @Override
    public void setAcceptCookie(boolean allow) {
        CookieManager.getInstance().setAcceptCookie(allow);
    }

    /**
     * Writes cookies the platform manager holds in memory to persistent storage.
     */
    @Override
    public void flush() {
        CookieManager.getInstance().flush();
    }

    @Override
    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }
}
