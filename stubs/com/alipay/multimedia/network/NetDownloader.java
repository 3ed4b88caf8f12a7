// Stand-in for com.alipay.multimedia.network.NetDownloader (music downloader): range GETs and HEADs over the
// served Apache HttpClient. A failed request gives a null response and status -500.
package com.alipay.multimedia.network;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class NetDownloader {
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();
    private final String url;
    private final String fileId;

    public NetDownloader(String url, String fileId) {
        this.url = url;
        this.fileId = fileId;
    }

    public HttpResponseProxy download(String url, long start, long end) {
        HttpResponseProxy proxy = new HttpResponseProxy();
        HttpGet get = new HttpGet(url);
        get.addHeader("Range", "bytes=" + start + "-" + end);
        try {
            proxy.httpResponse = CLIENT.execute(get);
            proxy.statusCode = proxy.httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            proxy.statusCode = -500;
        }
        return proxy;
    }

    public HttpResponse getHead() {
        return getHead(url);
    }

    public HttpResponse getHead(String url) {
        try {
            return CLIENT.execute(new HttpHead(url));
        } catch (Exception e) {
            return null;
        }
    }
}
