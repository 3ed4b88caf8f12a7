// Stand-in for com.alipay.mobile.common.transport.zhttpclient.APHttpClient: runs a request over HttpURLConnection.
package com.alipay.mobile.common.transport.zhttpclient;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class APHttpClient {
    private static final APHttpClient INSTANCE = new APHttpClient();

    public static APHttpClient getInstance() {
        return INSTANCE;
    }

    public Object execute(APHttpUrlRequest req) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(req.url).openConnection();
        req.connection = c;
        c.setConnectTimeout(req.timeout);
        c.setReadTimeout(req.timeout);
        for (Map.Entry<String, String> h : req.headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new H5HttpUrlResponse(code, new HttpUrlHeader(c.getHeaderFields()), in);
    }
}
