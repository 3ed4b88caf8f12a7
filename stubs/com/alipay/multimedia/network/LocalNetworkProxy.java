// Stand-in for com.alipay.multimedia.network.LocalNetworkProxy: runs the music HttpServer on 127.0.0.1 (a free
// port) and gives its root url.
package com.alipay.multimedia.network;

import android.util.Log;

public class LocalNetworkProxy {
    private static LocalNetworkProxy sInstance;
    private final HttpServer server = new HttpServer("127.0.0.1", 0);

    private LocalNetworkProxy() {
        try {
            server.start();
        } catch (Exception e) {
            Log.e("LocalNetworkProxy", "start failed", e);
        }
    }

    public static synchronized LocalNetworkProxy getInstance() {
        if (sInstance == null) {
            sInstance = new LocalNetworkProxy();
        }
        return sInstance;
    }

    public static String getRequestUrl() {
        return "http://127.0.0.1:" + getInstance().server.getListeningPort() + "/";
    }

    public void stopMusicFile(String url, boolean throwError) {
        server.stopMusicFile(url, throwError);
    }
}
