// Stand-in for com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback: told when an APK
// download fails.
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeDownloadCallback {
    void onFailed(UpgradeDownloadRequest request, int code, String message);
}
