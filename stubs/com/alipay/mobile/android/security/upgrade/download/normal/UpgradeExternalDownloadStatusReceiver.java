// Stand-in for com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver: the
// callbacks of the downloads under way, by URL.
package com.alipay.mobile.android.security.upgrade.download.normal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpgradeExternalDownloadStatusReceiver {
    private static final Map<String, UpgradeDownloadCallback> CALLBACKS =
            new ConcurrentHashMap<String, UpgradeDownloadCallback>();

    private UpgradeExternalDownloadStatusReceiver() {
    }

    public static void registerCallback(String downloadUrl, UpgradeDownloadCallback callback) {
        CALLBACKS.put(downloadUrl, callback);
    }

    public static boolean isDownloadTaskExists(String downloadUrl) {
        return downloadUrl != null && CALLBACKS.containsKey(downloadUrl);
    }

    static UpgradeDownloadCallback remove(String downloadUrl) {
        return downloadUrl == null ? null : CALLBACKS.remove(downloadUrl);
    }
}
