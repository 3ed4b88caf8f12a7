// Stand-in for com.alipay.mobile.common.transport.zhttpclient.APHttpUrlRequest: a GET with headers and a timeout.
package com.alipay.mobile.common.transport.zhttpclient;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class APHttpUrlRequest {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final Map<String, String> tags = new LinkedHashMap<String, String>();
    int timeout;
    volatile HttpURLConnection connection;

    public APHttpUrlRequest(String url) {
        this.url = url;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    public void cancel() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }
}
