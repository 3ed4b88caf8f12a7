// Stand-in for com.mpaas.mriver.jsapi.network.FileUploadBridgeExtension (mPaaS mini-program JSAPI); only its
// shared TLS check is used here. The stand-in sets no certificate pinning or TLS settings of its own on the
// connection, so the platform's defaults apply.
package com.mpaas.mriver.jsapi.network;

import com.alibaba.ariver.app.api.Page;

import java.net.HttpURLConnection;

public final class FileUploadBridgeExtension {
    private FileUploadBridgeExtension() {
    }

    public static void checkSslPrivacy(HttpURLConnection connection, Page page) {
    }
}
