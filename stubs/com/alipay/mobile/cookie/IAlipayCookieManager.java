// Stand-in for com.alipay.mobile.cookie.IAlipayCookieManager: the container's cookie manager contract.
package com.alipay.mobile.cookie;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface IAlipayCookieManager {
    void removeAllCookies(ValueCallback<Boolean> callback);

    void removeAllCookie();

    String getCookie(String url);

    void setCookie(String url, String value, ValueCallback<Boolean> callback);

    void setCookie(String url, String value);

    void setAcceptCookie(boolean allow);

    void flush();

    void setAcceptThirdPartyCookies(WebView webView, boolean accept);
}
