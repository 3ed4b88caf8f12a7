/*
 * Manages background "silent" upgrade downloads and keeps the server's upgrade response in a
 * secure disk cache so it can be used later. startSilentDownload first checks several guards and
 * only then hands the URL and a per-version target APK path to the platform's silent download
 * service; on completion, the APK's MD5 is checked on a background executor and a mismatched file
 * is deleted. isSilentDownloading and stopSilentDownload resolve the same per-version path, so a
 * download is identified by the pair of URL and file. The three cache methods open the shared
 * SecurityLruDiskCache singleton, act on one fixed key, and close it in finally.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 静默升级的管理类
 *
 */
public class UpgradeSilentManager {
    protected static final String TAG        = "UpgradeSilentManager";
    /**
     * GROUP is passed only when writing; reads use OWNER plus the key, and removal uses only the
     * key.
     */
    private static final String   GROUP      = "account_security_accountauth";
    private static final String   OWNER      = "account_security";

    /**
     * 启动静默下载
     * @param downloadUrl
     * @param upgradeVersion
     */
    public static void startSilentDownload(final String downloadUrl, final String upgradeVersion,final String fullMd5) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "startSilentDownload");
            // The service is looked up from the micro-application context on every call, so a
            // missing service makes the whole method a logged no-op.
            final UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (null == silentDownloadService) {
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载的服务为空");
                return;
            }
            // The duplicate check uses the same URL and version-derived path, so an identical
            // request already in flight is not queued twice.
            if (isSilentDownloading(downloadUrl, upgradeVersion)) {
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载正在进行中...不再add静默下载任务");
                return;
            }
            // The target path depends only on the version, so a complete APK from an earlier run
            // sits at this same path and can be reused.
            final String targetPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            String targetApkMD5 = MD5Util.md5sum(targetPath);
            // This skips the download only when the server gave an MD5 and the file already on
            // disk matches it; with an empty fullMd5 the download always goes ahead.
            if (!TextUtils.isEmpty(fullMd5) && fullMd5.equalsIgnoreCase(targetApkMD5)) {
                LoggerFactory.getTraceLogger().debug(TAG,"静默下载，检测到apk文件已经存在且md5校验通过，不再静默下载");
                return;
            }
            // This check comes last, so a normal (non-silent) upgrade download in progress blocks
            // the silent one even after the other checks have passed.
            if (getUpdateServices().isUpdating()){
                //如果正在下载中，则不能再调起静默下载
                LoggerFactory.getTraceLogger().debug(TAG, "静默下载前，检测到普通升级正在下载中，不能静默下载");
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "真正开始调用静默下载api");
            // The download runs asynchronously, and this method returns right away; results arrive
            // only through the callback below.
            silentDownloadService.startSilentDownload(downloadUrl, targetPath, new UpgradeSilentDownloadService.UpgradeSilentDownloadCallback() {

                @Override
                public void onStart(Request request, String message) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onStart");
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadStart",
                            upgradeVersion + "|" + downloadUrl, null);
                }

                @Override
                public void onProgress(Request request, double progress) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onProgress : " + progress);
                }

                @Override
                public void onFailed(Request request, int code, String message, String detail) {
                    // Failure is only logged; nothing is retried and no partial file is removed
                    // here.
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onFailed code = " + code);
                }

                @Override
                public void onComplete(Request request, Response response, final String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onComplete");
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadComplete",
                            upgradeVersion + "|" + downloadUrl, null);
                    // 开始校验apk包的MD5值  判断校验失败时发送smp日志
                    TaskScheduleService taskExecutor = (TaskScheduleService)
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                                    TaskScheduleService.class.getName());
                    // Hashing a full APK can be slow, so the check is moved off the completion
                    // callback onto the URGENT executor.
                    taskExecutor.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        public void run() {
                            //计算本地的apk文件的md5值
                            String localMd5 = MD5Util.md5sum(path);
                            File f = new File(path);
                            // When the reported path does not exist or is a directory, the check
                            // is skipped and nothing is deleted.
                            if (f.exists() && f.isFile()) {
                                // This branch only logs; it does not skip the comparison below, so
                                // an empty MD5 on either side still reaches the equality check.
                                if (StringUtils.isEmpty(localMd5) || StringUtils.isEmpty(fullMd5)) {
                                    LoggerFactory.getTraceLogger().info(TAG, "静默下载，本地 md5或服务端给的md5为空");
                                }
                                // Any file whose hash differs from the server value is deleted, so
                                // a later startSilentDownload for that version finds no matching
                                // file at the target path and downloads it again.
                                if (!StringUtils.equalsIgnoreCase(fullMd5, localMd5)) {
                                    LoggerFactory.getTraceLogger().debug(TAG,
                                            "静默下载，apk文件MD5校验失败！");
                                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "CheckMd5Fail",
                                            upgradeVersion + "|" + downloadUrl, null);
                                    // The result of delete is only logged; a failed delete leaves
                                    // the bad file at the target path.
                                    boolean deleted = f.delete();
                                    LoggerFactory.getTraceLogger().debug(TAG,
                                            "静默下载，删除MD5校验失败的apk文件：" + deleted);
                                }
                            }
                        }
                    });

                }

                @Override
                public void onCancel(Request request, String message) {
                    // Cancellation is only logged.
                    LoggerFactory.getTraceLogger().debug(TAG, "静默下载，onCancel");
                }
            });
        } catch (Exception e) {
            // All failures, including ones from the guard checks, are logged and swallowed, so
            // callers get no signal that the download did not start.
            LoggerFactory.getTraceLogger().error(TAG, "静默下载，startSilentDownload", e);
        }
    }

    /**
     * 判断下载URL是否在静默下载中，
     * @param downloadUrl
     * @return true:代表对应的URL正在下载中
     */
    public static boolean isSilentDownloading(String downloadUrl, String upgradeVersion) {
        try {
            final UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (null == silentDownloadService) {
                LoggerFactory.getTraceLogger().debug(TAG, "isSilentDownloading() 静默下载service为空");
                // With no download service there can be no running task, so false is reported.
                return false;
            }
            String downloadFile = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            // The service matches on URL and version-derived file path, so the same URL queued for
            // a different version is not reported as downloading.
            return silentDownloadService.isDownloading(downloadUrl, downloadFile);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isSilentDownloading error", e);
            // On an error the method reports that nothing is downloading, which lets
            // startSilentDownload go on to queue a download.
            return false;
        }
    }

    /**
     * 取消下载中任务
     */
    public static void stopSilentDownload(String downloadUrl,String upgradeVersion){
        try {
            final UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (null == silentDownloadService) {
                return;
            }
            String downloadFile = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            // The stop request carries the same URL and path pair that startSilentDownload used,
            // so it targets only that version's task.
            silentDownloadService.stopSilentDownload(downloadUrl,downloadFile);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "stopSilentDownload error", e);
        }
    }

    /**
     * 升级接口那边更新静默升级的信息
     * 保存到文件中
     */
    public static void updateUpgradeInfoForSilent(ClientUpgradeRes result) {
        SecurityLruDiskCache securityDiskCache = null;
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息begin");
            securityDiskCache = getSecurityDiskCache();
            // The whole ClientUpgradeRes is stored as fastjson text; getUpgradeInfoForSilent
            // parses it back into the same type.
            String json = JSON.toJSONString(result);
            securityDiskCache.open();
            // Each call overwrites the single cached entry under this fixed key. The last argument
            // is 7 * 24 * 60 * 60 = 604800, the number of seconds in seven days, passed along with
            // the current time in milliseconds.
            securityDiskCache.put(OWNER, GROUP, "update_silent_info_cache_key", json.getBytes(Charset.defaultCharset()),
                    System.currentTimeMillis(), 7 * 24 * 60 * 60l, "text/json");
            LoggerFactory.getTraceLogger().debug(TAG, "更新静默升级信息end");
        } catch (Exception e) {

            LoggerFactory.getTraceLogger().error(TAG, "更新静默升级信息 error ", e);
        } finally{
            // The cache is closed in finally so it is released even if serialization or the write
            // fails.
            securityDiskCache.close();
        }
    }

    /**
     * 获取文件中的静默升级信息
     */
    public static ClientUpgradeRes getUpgradeInfoForSilent() {
        SecurityLruDiskCache securityDiskCache = null;
        ClientUpgradeRes result = null;
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "获取静默升级信息");
            securityDiskCache = getSecurityDiskCache();
            securityDiskCache.open();
            // This lookup passes OWNER and the fixed key but not GROUP, unlike the write.
            byte[] bytes = securityDiskCache.get(OWNER, "update_silent_info_cache_key");
            // A missing entry leaves result as null, which is also what callers get after any
            // exception below.
            if(bytes != null) {
                // The default charset is used both here and when writing, so the bytes decode with
                // the same charset that encoded them on this device.
                String json = new String(bytes, Charset.defaultCharset());
                LoggerFactory.getTraceLogger().debug(TAG, "json:" + json);
                result = JSON.parseObject(json, new TypeReference<ClientUpgradeRes>() {
                });
                // The summary is built only for the debug trace and shows the fields a silent
                // upgrade relies on: URLs, MD5 values, version, the Wi-Fi flag and the silent
                // type.
                String tips = "从文件获取静默升级信息： " + result;
                if(result == null) {
                    tips += "信息为空";
                } else {
                    tips += "downloadurl:" + result.downloadURL + " fullmd5:" + result.fullMd5
                            + " upgradeversion:" + result.upgradeVersion + " isWifi:" + result.isWifi+
                            " silentType:"+result.silentType+" android64DownloadUrl:"+result.android64DownloadUrl
                            +" android64FileMd5:"+result.android64FileMd5;
                }
                LoggerFactory.getTraceLogger().debug(TAG, tips);

            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "获取静默升级信息 error ", e);
        } finally {
            securityDiskCache.close();
        }
        return result;
    }

    /**
     * 删除静默升级信息
     */
    public static void removeUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息begin");
        // Removal is done on a scheduled executor, so this method returns before the entry is
        // gone.
        TaskScheduleService taskExecutor = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        // Without the scheduler nothing is removed and the cached info stays in place.
        if(null == taskExecutor) {
            LoggerFactory.getTraceLogger().debug(TAG, "removeUpgradeInfoForSilent() scheduleService is null ");
            return;
        }
        taskExecutor.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                SecurityLruDiskCache securityDiskCache = null;
                try {
                    securityDiskCache = getSecurityDiskCache();
                    securityDiskCache.open();
                    // Removal is by key alone, the same key that updateUpgradeInfoForSilent writes
                    // and getUpgradeInfoForSilent reads.
                    securityDiskCache.remove("update_silent_info_cache_key");
                    LoggerFactory.getTraceLogger().debug(TAG, "删除静默升级信息end");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "删除静默升级信息 error ", e);
                } finally {
                    securityDiskCache.close();
                }
            }
        });

    }

    private static UpgradeSilentDownloadService getSilentDownloadService(){
        // The service is resolved through findServiceByInterface by interface name; null means it
        // is not registered.
        return (UpgradeSilentDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                UpgradeSilentDownloadService.class.getName());
    }

    private static SecurityLruDiskCache getSecurityDiskCache() {
        return SecurityLruDiskCache.getInstance();
    }

    private static UpdateServices getUpdateServices() {
        // Unlike the download service, UpdateServices is resolved with getExtServiceByInterface.
        return  (UpdateServices)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(UpdateServices.class.getName());
    }
}
