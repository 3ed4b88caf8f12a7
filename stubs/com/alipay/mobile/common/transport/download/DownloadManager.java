// Stand-in for com.alipay.mobile.common.transport.download.DownloadManager: downloads a request's URL to its path on a
// background pool (HttpURLConnection), reporting through its TransportCallback. A wifi-only request fails when the
// active network is not wifi.
package com.alipay.mobile.common.transport.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Context context;

    public DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public Future<?> addDownload(final DownloadRequest request) {
        return POOL.submit(new Runnable() {
            @Override
            public void run() {
                TransportCallback cb = request.callback;
                if (request.onlyWifi && !onWifi()) {
                    if (cb != null) {
                        cb.onFailed(request, -1, "wifi only, not on wifi");
                    }
                    return;
                }
                if (cb != null) {
                    cb.onPreExecute(request);
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(request.url).openConnection();
                    if (conn.getResponseCode() != 200) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLengthLong();
                    long done = 0;
                    File target = new File(request.path);
                    target.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (request.cancelled) {
                                if (cb != null) {
                                    cb.onCancelled(request);
                                }
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            if (cb != null && total > 0) {
                                cb.onProgressUpdate(request, (double) done / total);
                            }
                        }
                    }
                    if (cb != null) {
                        cb.onPostExecute(request, new Response());
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onFailed(request, -1, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
