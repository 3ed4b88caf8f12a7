// Stand-in for com.alipay.mobile.common.transport.download.DownloadRequest: a file download (URL, target path,
// wifi-only flag, progress callback); cancel() stops it.
package com.alipay.mobile.common.transport.download;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.TransportCallback;

public class DownloadRequest extends Request {
    final String url;
    String path;
    boolean onlyWifi;
    TransportCallback callback;
    volatile boolean cancelled;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOnlyWifiRequest(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public void setTransportCallback(TransportCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" + url + " -> " + path + "}";
    }
}
