// Stand-in for com.alipay.multimedia.network.HttpResponseProxy: an HTTP response with its status code.
package com.alipay.multimedia.network;

import org.apache.http.HttpResponse;

public class HttpResponseProxy {
    public HttpResponse httpResponse;
    public int statusCode;
}
