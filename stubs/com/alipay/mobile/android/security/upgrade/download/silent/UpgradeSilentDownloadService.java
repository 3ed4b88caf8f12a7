// Stand-in for com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService: the silent
// APK download service contract (none is registered here, so callers find no service).
package com.alipay.mobile.android.security.upgrade.download.silent;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;

public abstract class UpgradeSilentDownloadService {
    public interface UpgradeSilentDownloadCallback {
        void onStart(Request request, String message);

        void onProgress(Request request, double progress);

        void onFailed(Request request, int code, String message, String detail);

        void onComplete(Request request, Response response, String path);

        void onCancel(Request request, String message);
    }

    public abstract void startSilentDownload(String url, String targetPath, UpgradeSilentDownloadCallback callback);

    public abstract boolean isDownloading(String url, String targetPath);

    public abstract void stopSilentDownload(String url, String targetPath);
}
