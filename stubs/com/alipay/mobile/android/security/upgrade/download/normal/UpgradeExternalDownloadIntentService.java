// Stand-in for com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadIntentService (the
// external APK downloader). There is no external download service here: an "add" fails each request at once
// (code 9999) through its callback, a "cancel" drops the callback.
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class UpgradeExternalDownloadIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "add".equals(intent.getStringExtra("command"))) {
            List<UpgradeDownloadRequest> requests = new ArrayList<UpgradeDownloadRequest>();
            if (intent.getBooleanExtra("isUsedInAppCenter", false)) {
                ArrayList<UpgradeDownloadRequest> list = intent.getParcelableArrayListExtra("request");
                if (list != null) {
                    requests.addAll(list);
                }
            } else if (intent.getParcelableExtra("request") != null) {
                requests.add((UpgradeDownloadRequest) intent.getParcelableExtra("request"));
            }
            for (UpgradeDownloadRequest request : requests) {
                UpgradeDownloadCallback callback =
                        UpgradeExternalDownloadStatusReceiver.remove(request.getDownloadUrl());
                if (callback != null) {
                    callback.onFailed(request, 9999, "external download unsupported here");
                }
            }
        } else if (intent != null && "cancel".equals(intent.getStringExtra("command"))) {
            UpgradeExternalDownloadStatusReceiver.remove(intent.getStringExtra("downloadUrl"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
