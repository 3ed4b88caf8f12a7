// Stand-in for com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager: the
// external APK download manager contract.
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.os.Bundle;

public abstract class UpgradeExternalDownloadManager {
    protected abstract void onCreate(Bundle extras);

    protected abstract void onDestroy(Bundle extras);

    public abstract void addDownload(UpgradeDownloadRequest request, UpgradeDownloadCallback callback);

    public abstract boolean isDownloading(String downloadUrl);

    public abstract void cancel(String downloadId);
}
