/*
 * Hands upgrade download requests to UpgradeExternalDownloadIntentService as intents whose
 * "command" extra says add or cancel. Auto-install requests are sent at once, one per intent.
 * Other requests collect in a static list and go out together in one intent from a timer task that
 * the first of them schedules. Callbacks are registered with UpgradeExternalDownloadStatusReceiver
 * under the download URL, and isDownloading asks the same receiver by URL.
 */
package com.alipay.mobile.android.security.upgrade.download.normal.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadIntentService;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeExternalDownloadManagerImpl extends UpgradeExternalDownloadManager {
	private static final String LOG_TAG = "ExternalDownloadManagerImpl";
	private Timer timer;
    /**
     * Shared by all instances. When empty, no batch task is pending; when non-empty, a scheduled
     * task will send its contents and then clear it.
     */
    private static ArrayList<UpgradeDownloadRequest> downloadRequestList = new ArrayList<UpgradeDownloadRequest>();;


	@Override
	protected void onCreate(Bundle extras) {
	}

	@Override
	protected void onDestroy(Bundle extras) {
	    // Pending requests that were not yet sent are dropped here. After cancel a Timer cannot
	    // schedule again, so it is set to null and the next addDownload creates a new one.
	    downloadRequestList.clear();
	    if (null != timer){
	        timer.cancel();
	        timer = null;
	    }
	}

	@Override
	public void addDownload(UpgradeDownloadRequest downloadRequest, UpgradeDownloadCallback downloadCallback) {
        if( null == downloadRequest ){
            return;
        }
        // A null or blank URL is reported through the callback with code 9999 and a message from
        // that bundle's resources. Nothing is registered or sent.
        if( null == downloadRequest.getDownloadUrl() || "".equalsIgnoreCase(downloadRequest.getDownloadUrl().trim()) ){
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "下载地址为空！");
            if( null != downloadCallback ){
                downloadCallback.onFailed(downloadRequest,
                        9999,
                        LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-openplatform").getString(R.string.openplatform_exdownloadservice_fail));
            }
            return;
        }
        LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequest.getDownloadUrl()："+downloadRequest.getDownloadUrl() + " ; downloadRequest.isAutoInstall(): " + downloadRequest.isAutoInstall());
        if( null != downloadCallback ){
            // The URL is the key, and cancel later takes the same URL as its id.
            registerCallback(downloadRequest.getDownloadUrl(), downloadCallback);
        }
        // 自动安装类型立即使用IntentService下载；
        // 否则放入下载列表，列表为空时延时统一提交，列表非空时只加入队列等待已安排的提交；
        if( !downloadRequest.isAutoInstall()  ){
            // Example: request A arrives at 0 ms and schedules the task. Request B arrives at 100
            // ms and is only appended. At 500 ms A and B leave in one intent.
            if( null != downloadRequestList && downloadRequestList.size()>0  ){
                LoggerFactory.getTraceLogger().debug(LOG_TAG, "downloadRequestList.size()=>" + downloadRequestList.size());
                downloadRequestList.add(downloadRequest);
                return;
            }else{ //若没有超过0而且无需自动安装则放入队列做延时处理；
                downloadRequestList.add(downloadRequest);
                if( null == timer ){
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LoggerFactory.getTraceLogger().debug(LOG_TAG, "start-ExternalDownloadIntentService");
                        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                        Intent intent = new Intent(context,UpgradeExternalDownloadIntentService.class);
                        intent.putExtra("command", "add");// add,cancel
                        intent.putExtra("isUsedInAppCenter", true) ;//是否用于应用中心;
                        // The list itself goes into the intent, and it is cleared only after
                        // startService returns.
                        intent.putParcelableArrayListExtra("request", downloadRequestList);
                        context.startService(intent);
                        downloadRequestList.clear();
                    }
                }, 500);
                return;
            }
        }
        // Only auto-install requests reach this point. Each is sent as a single parcelable under
        // "request" with isUsedInAppCenter false, unlike the batched list, which is sent with
        // true.
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context,UpgradeExternalDownloadIntentService.class);
        intent.putExtra("command", "add");// add,cancel
        intent.putExtra("isUsedInAppCenter", false) ;//是否用于应用中心;
        intent.putExtra("request", downloadRequest);
        context.startService(intent);
	}

    private void registerCallback(String downloadId, UpgradeDownloadCallback downloadCallback) {
        UpgradeExternalDownloadStatusReceiver.registerCallback(downloadId, downloadCallback);
    }

    @Override
    public boolean isDownloading(String downloadUrl) {
        return UpgradeExternalDownloadStatusReceiver.isDownloadTaskExists(downloadUrl);
    }

    @Override
    public void cancel(String downloadId) {
        // A null id is ignored, while an empty string is still sent.
        if( null == downloadId ){
            return;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(context,UpgradeExternalDownloadIntentService.class);
        intent.putExtra("command", "cancel");// add,cancel
        // The id is the download URL, matching the key used in registerCallback.
        intent.putExtra("downloadUrl", downloadId);
        context.startService(intent);
    }
}
