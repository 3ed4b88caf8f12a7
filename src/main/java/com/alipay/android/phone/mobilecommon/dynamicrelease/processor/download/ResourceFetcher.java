/*
 * Fetches dynamic-release resource files into the app's private files directory, returns their
 * local paths, and checks results against expected MD5 digests. downloadItems calls fetchResource
 * once per item. fetchResource tries, in order: an MD5-matching cached file, inline Base64
 * content, a binary diff merged onto the installed bundle through fetchDiffResource, and finally a
 * full download through DownloadManager. A SharedPreferences file shared by both methods counts
 * failures per "when@fileUrl" key and caps retries per day. Failures are sorted by exception type
 * into behaviour-log statuses.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.AndroidBSPatch;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.UC7ZHandler;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mpaas.bundle.patch.BundlePatch;
import com.alipay.mpaas.bundle.patch.ZipPatch;
import com.alipay.mpaas.bundle.zip.IZipHandler;
import com.alipay.mpaas.bundle.zip.ZipHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ResourceFetcher {
    /**
     * SharedPreferences file holding one failure counter per "when@fileUrl" key plus the day
     * marker below; downloadItems increments the counters and fetchResource reads and clears them.
     */
    private static final String SP_NAME_RETRY = "DynamicReleaseRetry";
    /**
     * Holds the day of the month of the last reset; when it differs from today, every counter in
     * the file is cleared.
     */
    private static final String SP_KEY_LAST_RETRY_DAY = "LastRetryDay";
    private final Context mContext;

    public ResourceFetcher(Context context) {
        this.mContext = context;
    }

    /**
     * Fetches each item on its own and returns entities only for the ones that succeeded, so the
     * list can be shorter than the input and positions do not map back to items. A failure in one
     * item is logged and counted but never stops the loop. The same delay and maxRetry go to
     * fetchResource for every item.
     */
    public List<DynamicReleaseEntity> downloadItems(DynamicResourceInfo dynamicResourceInfo, List<DynamicResourceItem> downloadItems,
                                                    RequestInfo requestInfo, long delay, int maxRetry, IDynamicReleaseCallback callback) {
        List<DynamicReleaseEntity> result = new ArrayList<>(downloadItems.size());
        String drv = dynamicResourceInfo.version;
        DynamicResourceBizType drt = dynamicResourceInfo.bizType;
        for (DynamicResourceItem dynamicResourceItem : downloadItems) {
            DownloadItem item = new DownloadItem(drt, drv, dynamicResourceItem);
            try {
                String fileLocation = fetchResource(item, requestInfo, delay, maxRetry, callback);
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: " + fileLocation);
                result.add(new DynamicReleaseEntity(drv, dynamicResourceItem.resId, dynamicResourceItem.resVersion, dynamicResourceItem.resType,
                        dynamicResourceItem.issueDesc, fileLocation));
            } catch (Throwable e) {
                // Any throwable that is neither DownloadException nor VerifyException is logged as
                // an IO failure, e.g. an IOException from a null target path or a target file that
                // could not be deleted.
                String status = "Start|Fail_IO";
                if (e instanceof DownloadException) {
                    status = "Start|Fail_Download";
                } else if (e instanceof VerifyException) {
                    status = "Start|Download|Fail_Verify";
                }
                DynamicReleaseBehaveLogger.writeLog(drt.name(), dynamicResourceItem.resId, dynamicResourceItem.resVersion,
                        dynamicResourceItem.resStatus, status, e, dynamicResourceItem.getLogParams());
                // Every failure bumps the counter, including the VerifyException thrown when the
                // daily cap is already reached. With maxRetry 3, a fourth attempt on the same day
                // throws and the counter goes from 3 to 4. The key must match the one
                // fetchResource reads.
                SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_RETRY, Context.MODE_PRIVATE);
                int retryTimes = sp.getInt(requestInfo.when + "@" + item.fileUrl, 0);
                sp.edit().putInt(requestInfo.when + "@" + item.fileUrl, retryTimes + 1).commit();
            }
        }
        return result;
    }

    /**
     * Only BUNDLE resources have a diff base (the installed bundle's location). Any other type
     * yields null, which makes fetchResource skip the diff path.
     */
    private static String getDiffSource(Context context, DynamicResourceBizType bizType, String resId) {
        switch (bizType) {
            case BUNDLE:
                return getBundleLocationFromCfg(context, resId);
            default:
                //don't support
                return null;
        }
    }

    /**
     * Looks up the installed location of bundle resId in the plugin config kept under the private
     * "plugins" dir for the current host version. The byte-data format is tried first, and the
     * protobuf format only if that throws IOException. If both fail, the map stays empty and null
     * is returned. Only the id-to-bundle map is consulted afterwards.
     */
    private static String getBundleLocationFromCfg(Context context, String resId) {
        String location = null;
        do {
            Map<String, IBundle> dstPluginInfoMap = new HashMap<>();
            File pluginCfgFileDir = context.getDir("plugins", Context.MODE_PRIVATE);
            String hostVersion = UpgradeHelper.getInstance(context).getProductVersion();
            try {
                ByteDataBundleOperator byteDataBundleOperator = new ByteDataBundleOperator(pluginCfgFileDir, hostVersion);
                List<IBundle> bundleList = new ArrayList<>();
                byteDataBundleOperator.readBundlesFromCfg(bundleList, dstPluginInfoMap);
            } catch (IOException e) {
                TraceLogger.w("DynamicRelease", e.getMessage());
                try {
                    ProtobufBundleOperator protobufBundleOperator = new ProtobufBundleOperator(pluginCfgFileDir, hostVersion);
                    List<IBundle> bundleList = new ArrayList<>();
                    protobufBundleOperator.readBundlesFromCfg(bundleList, dstPluginInfoMap);
                } catch (IOException e1) {
                    TraceLogger.w("DynamicRelease", e1.getMessage());
                }
            }
            IBundle bundle = dstPluginInfoMap.get(resId);
            if (bundle != null) {
                location = bundle.getLocation();
            }
        } while (false);
        return location;
    }

    /**
     * @param item     资源描述实体DownloadItem
     * @param requestInfo  checkandroid返回的packageInfo
     * @param delay    下载资源延时时间
     * @param maxRetry 对于一个资源下载的最大重试次数
     * @return 下载资源的本地路径
     * @throws VerifyException              校验失败异常
     * @throws IOException                  资源下载或写入过程中的IO异常
     */
    private String fetchResource(DownloadItem item, RequestInfo requestInfo, long delay, int maxRetry, IDynamicReleaseCallback callback)
            throws DownloadException, VerifyException, IOException {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "fetchResource(downloadItem=" + item + ", when=" + requestInfo.when + ", delay=" + delay
                + ", maxRetry=" + maxRetry + ")");
        // The path is filesDir/<type lowercase>/<version>/<fileName>. Null means an empty name or
        // a path escaping that directory, and is reported as IOException, which downloadItems logs
        // as Fail_IO.
        File targetFile = getFilePathFromResource(item, item.fileName);
        if (targetFile == null) {
            throw new IOException("targetFile is null");
        }

        boolean bUseCache = false;
        // A file already at the target path is reused only when its MD5 matches. A mismatching one
        // is deleted so later writes start fresh; a failed delete is only logged.
        if (targetFile.exists()) {
            boolean match = checkFileInMd5(item.fileMD5, targetFile);
            if (match) {
                bUseCache = true;
            } else {
                if (!targetFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
                }
            }
        }

        if (!bUseCache) { // 目标文件不可使用 , 需要判断是否可以使用其它下载好的文件
            // Searches what FileUtil.listFiles returns for the type directory for entries with the
            // same plain name, possibly from another resource version. The first one whose MD5
            // matches is adopted; this needs a non-null expected MD5.
            File targetCacheDir = new File(mContext.getFilesDir(), item.drt.toLowerCase());
            final String targetName = targetFile.getName(); //真实目标文件名 ,而非hash化的版本(versionedName)
            File[] files = FileUtil.listFiles(targetCacheDir, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return StringUtil.equals(filename, targetName);
                }
            });
            if (files != null && files.length > 0) { //有其它可能可用的版本
                for (File file : files) {
                    if (file.exists()) {
                        if (item.fileMD5 != null && checkFileInMd5(item.fileMD5, file)) {
                            targetFile = file;
                            bUseCache = true;
                            break;
                        }
                    }
                }
            }
        }

        // A reused file may sit outside this version's directory; its path is returned as is.
        if (bUseCache) {
            LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + targetFile);
            return targetFile.getAbsolutePath();
        }

        // server下发的文件内容
        if (!TextUtils.isEmpty(item.fileContent)) {
            // Inline Base64 content is preferred over any network fetch. If decoding or writing
            // fails silently, the MD5 check below fails and the code falls through to the retry
            // cap, diff and download steps.
            if (targetFile.exists()) {
                if (!targetFile.delete()) { // 不知道原有文件的md5是否与当前的item.fileMD5一致,因此需要先删除再重下
                    throw new IOException("Failed to delete targetFile: " + targetFile);
                }
            }
            decodeBase64File(item.fileContent, targetFile);
            boolean match = checkFileInMd5(item.fileMD5, targetFile);
            if (match) {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "save fileContent to " + targetFile);
                return targetFile.getAbsolutePath();
            } else { // 校验不通过,删除文件
                if (!targetFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
                }
            }
        }

        // 通过额外的SP控制当天的retry重试上限
        if (maxRetry > 0) {
            // Only reached with a positive maxRetry. DAY_OF_MONTH is 1 to 31, so the default 0
            // forces a reset on first use. After a reset all counters are zero, so this attempt
            // proceeds.
            SharedPreferences sp = mContext.getSharedPreferences(SP_NAME_RETRY, Context.MODE_PRIVATE);
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            if (sp.getInt(SP_KEY_LAST_RETRY_DAY, 0) != today) { // 不是同一天,清空SharedPreferences
                // clear() also drops the day marker, so it is written again in a second commit.
                sp.edit().clear().commit();
                sp.edit().putInt(SP_KEY_LAST_RETRY_DAY, today).commit();
            } else {
                int retryTimes = sp.getInt(requestInfo.when + "@" + item.fileUrl, 0);
                // Example: with maxRetry 2 and two recorded failures today for this when@url,
                // VerifyException is thrown before any network work, and downloadItems logs
                // Fail_Verify.
                if (retryTimes >= maxRetry) {
                    String ret = "reach max retryTimes, retryTimes=" + retryTimes + ", maxRetry=" + maxRetry + ", url=" + item.fileUrl;
                    LoggerFactory.getTraceLogger().error("DynamicRelease", ret);
                    throw new VerifyException(ret);
                }
            }
        }

        // A diff is tried only when a diff MD5 is given and a diff base exists. item.drt must name
        // a DynamicResourceBizType constant, otherwise valueOf throws IllegalArgumentException
        // outside the try, which is logged as Fail_IO.
        if (!TextUtils.isEmpty(item.diffMD5)) {
            String diffSourceLocation = getDiffSource(this.mContext, DynamicResourceBizType.valueOf(item.drt), item.resId);
            TraceLogger.d("DynamicRelease", item.resId + "@" + item.resVersion + " : diffSource=" + diffSourceLocation);
            boolean bDiff = false;
            if (!TextUtils.isEmpty(diffSourceLocation)) {
                // Built with true here and with false below for the full download; both report
                // under item.resId.
                TransportCallbackWrapper wrapper = new TransportCallbackWrapper(item.resId, true, callback);
                try {
                    // Returns false on every handled failure; only a DownloadException, such as
                    // the diff size cap, can escape it.
                    bDiff = fetchDiffResource(item, targetFile, diffSourceLocation, requestInfo, wrapper);
                    if (bDiff) {
                        LoggerFactory.getTraceLogger().info("DynamicRelease", "Success to use diff_file to merge :" + targetFile);
                        return targetFile.getAbsolutePath();
                    }
                } catch (Throwable t) {
                    if (t instanceof DownloadException) { // 对于下载型异常,只有当下载地址为空的情况需要直接抛出，即无后路可退，其他情况忽略
                        if (TextUtils.isEmpty(item.fileUrl)) {
                            throw (DownloadException) t;
                        }
                    }
                }
            }
        }

        // Without a full URL nothing is downloaded, and the final check below decides the outcome
        // from whatever file sits at the target path.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            if (!NetUtil.isNetworkUsable(mContext, item.netLevels)) { // 根据当前网络类型判断是否支持更新,在download之前做
                // downloadItems logs this as Fail_Download and counts it as a retry.
                throw new DownloadException(DownloadException.MSG_MISMATCH_NETWORK_TYPE);
            }
            DownloadRequest downloadRequest = new DownloadRequest(item.fileUrl);
            downloadRequest.setPath(targetFile.getAbsolutePath());
            // A Wi-Fi-only transfer is requested only when the strategy switch is on and the
            // item's netLevels allow Wi-Fi only.
            if (StrategyFactory.getInstance(mContext).getSetOnlyWifiRequest()) { // 灰度判断
                if (NetUtil.isWifiOnly(mContext, item.netLevels)) {
                    downloadRequest.setOnlyWifiRequest(true);
                }
            }
            if (callback != null) { // 向provider端回调下载过程
                // holdRequest is called here only when a callback exists, whereas the diff path
                // always calls it.
                downloadRequest.setTransportCallback(new TransportCallbackWrapper(item.resId, false, callback));
                requestInfo.holdRequest(downloadRequest);
            }

            DownloadManager downloadManager = new DownloadManager(mContext);
            Future<?> f = downloadManager.addDownload(downloadRequest);
            try {
                // delay is in seconds and is applied after queuing, before waiting: delay 5 sleeps
                // 1000 * 5 = 5000 ms. An interrupt here, or any failure from get(), is wrapped in
                // DownloadException, whose message then comes from the cause chain.
                if (delay > 0) {
                    Thread.sleep(TimeUnit.SECONDS.toMillis(1) * delay);
                }
                LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + item.fileUrl);
                // 不判断下载成功与否了，以后续的校验确保下载成功
                f.get();
            } catch (Throwable t) {
                throw new DownloadException(t);
            }
        }

        // Runs once. A missing file is treated as a download failure, while a corrupt one is
        // deleted and raised as VerifyException, so downloadItems logs distinct statuses.
        do {
            if (!targetFile.exists()) {
                throw new DownloadException(DownloadException.MSG_TARGET_FILE_NOT_EXIST);
            }
            if (!checkFileInMd5(item.fileMD5, targetFile)) {
                if (!targetFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + targetFile);
                }
                throw new VerifyException("download fail: checkFileInMd5 fail. fileMD5=" + item.fileMD5);
            }
        } while (false);

        return targetFile.getAbsolutePath();
    }

    /**
     * Builds targetFile by patching diffSource with a diff file, and returns true only when a
     * merge reports success. The diff file comes from, in order: its own path, a same-named file
     * elsewhere in the type directory, inline Base64 diffContent, or a download of diffUrl; each
     * is kept only if it matches diffMD5. Outcomes go through writeDiffLog. Exceptions other than
     * DownloadException are swallowed, so the caller can fall back to a full download.
     */
    private boolean fetchDiffResource(DownloadItem item, File targetFile, String diffSource, RequestInfo requestInfo
            , TransportCallback callback) {
        boolean bRet = false;
        File diffFile;
        try {
            // Diff files share the version directory with targets, under item.diffFileName.
            diffFile = getFilePathFromResource(item, item.diffFileName);
            boolean bUseCache = false;
            if (diffFile.exists()) {
                boolean match = checkFileInMd5(item.diffMD5, diffFile);
                if (match) {
                    bUseCache = true;
                } else {
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                }
            }

            if (!bUseCache) {
                File targetCacheDir = new File(mContext.getFilesDir(), item.drt.toLowerCase());
                final String targetName = diffFile.getName(); //真实目标文件名 ,而非hash化的版本(versionedName)
                File[] files = FileUtil.listFiles(targetCacheDir, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return StringUtil.equals(filename, targetName);
                    }
                });
                if (files != null && files.length > 0) { //有其它可能可用的版本
                    for (File file : files) {
                        if (file.exists()) {
                            if (checkFileInMd5(item.diffMD5, file)) {
                                diffFile = file;
                                bUseCache = true;
                                break;
                            }
                        }
                    }
                }
            }

            if (bUseCache) {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + diffFile);
            }

            // bValidateFile records that diffFile now holds bytes whose MD5 equals diffMD5; each
            // later source is tried only while it is false.
            boolean bValidateFile = bUseCache;
            if (!bValidateFile && !TextUtils.isEmpty(item.diffContent)) { // 优先保存base64编:码的差分文件,存储为File
                // A file that cannot be deleted is logged as Fail_IO, then logged again as
                // Start|Fail by the outer catch, and the method returns false.
                if (diffFile.exists() && !diffFile.delete()) {
                    IOException exception = new IOException("Failed to delete old diffFile: "
                            + diffFile);
                    writeDiffLog(item, "Start|Fail_IO", exception);
                    throw exception;
                }
                decodeBase64File(item.diffContent, diffFile);
                TraceLogger.d("DynamicRelease", "save base64 success: " + diffFile);
                bValidateFile = checkFileInMd5(item.diffMD5, diffFile);
                if (!bValidateFile) {
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "save diffContent to:" + diffFile);
                }
            }

            if (!bValidateFile && !TextUtils.isEmpty(item.diffUrl)) {
                int maxDiffSize = StrategyFactory.getInstance(mContext).getMaxDiffSize();
                // The size cap is inclusive: with maxDiffSize 1000, a diff of size 1000 is
                // refused. The outer catch logs the DownloadException as Start|Fail and rethrows
                // it to fetchResource.
                if (item.diffFileSize >= maxDiffSize) {
                    TraceLogger.w("DynamicRelease", "diffFileSize is " + item.diffFileSize + " but max is " + maxDiffSize);
                    throw new DownloadException(DownloadException.MSG_REACH_DIFF_MAX_SIZE);
                }
                if (diffFile.exists() && !diffFile.delete()) {
                    IOException exception = new IOException("Failed to delete old diffFile: "
                            + diffFile);
                    writeDiffLog(item, "Start|Fail_IO", exception);
                    throw exception;
                }
                final DownloadRequest dr = new DownloadRequest(item.diffUrl);
                dr.setPath(diffFile.getAbsolutePath());
                if (StrategyFactory.getInstance(mContext).getSetOnlyWifiRequest()) { // 灰度判断
                    if (NetUtil.isWifiOnly(mContext, item.netLevels)) {
                        dr.setOnlyWifiRequest(true);
                    }
                }
                // Unlike the full download, the diff request always gets the callback and is
                // always handed to requestInfo.
                dr.setTransportCallback(callback);
                requestInfo.holdRequest(dr);

                DownloadManager downloadManager = new DownloadManager(mContext);
                Future<?> f = downloadManager.addDownload(dr);
                try {
                    // Download failures here are only logged, not thrown; bValidateFile stays
                    // false and the method ends with false.
                    f.get();
                    TraceLogger.d("DynamicRelease", diffFile + " download success.");
                    //文件下载成功再校验
                    if (diffFile.exists()) {
                        bValidateFile = checkFileInMd5(item.diffMD5, diffFile);
                        if (!bValidateFile) {
                            writeDiffLog(item, "Start|Download|Fail_Verify", null);
                            if (!diffFile.delete()) {
                                TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                            }
                        }
                    } else {
                        writeDiffLog(item, "Start|Fail_Download", new IOException("download fail: diffFile doesn't exist."));
                    }
                } catch (Throwable t) {
                    writeDiffLog(item, "Start|Fail_Download", t);
                }
            }

            if (bValidateFile) {
                // The old target must be removed before patching; a failed delete becomes an
                // IOException that the outer catch logs as Start|Fail.
                if (targetFile.exists()) {
                    if (!targetFile.delete()) {
                        throw new IOException("Failed to delete targetFile: " + targetFile);
                    }
                }
                IZipHandler zipHandler = new ZipHandler();
                // Zip-format diffs go through BundlePatch, which also receives the app APK and the
                // plugin and native library dirs; other diffs go to BasePatcher.
                boolean isZipFile = zipHandler.isZipFile(diffFile);
                TraceLogger.v("DynamicRelease", "isZipFile(" + diffFile + ") : " + isZipFile);
                if (isZipFile) {
                    // 差分包为zip格式,使用BundlePatch合并
                    File apkFile = new File(mContext.getApplicationInfo().sourceDir);
                    File pluginsLibDir = mContext.getDir(PLUGINS_LIB, Context.MODE_PRIVATE);
                    File nativeLibDir = new File(mContext.getApplicationInfo().nativeLibraryDir);
                    File[] libDirs = new File[]{pluginsLibDir, nativeLibDir};
                    File diffSourceFile = new File(diffSource);
                    // The installed bundle is copied beside the diff file and the patch reads the
                    // copy. The finally block removes the copy, falling back to deleteSingleFile
                    // when the immediate delete reports failure.
                    File diffSourceTempFile = new File(diffFile.getParentFile(), diffSourceFile.getName());
                    FileUtil.copySingleFile(diffSourceFile, diffSourceTempFile);
                    TraceLogger.d("DynamicRelease", "copy File " + diffSourceFile + " to " + diffSourceTempFile);
                    try {
                        ZipPatch zipPatch = new ZipPatch(zipHandler, new UC7ZHandler(mContext), new AndroidBSPatch());
                        BundlePatch bundlePatch = new BundlePatch(zipPatch);
                        // A true result is final: fetchResource returns targetFile immediately
                        // without its own MD5 check.
                        bRet = bundlePatch.patch(apkFile, libDirs, diffSourceTempFile, targetFile, diffFile, null, null);
                        TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + targetFile + ", bRet=" + bRet);
                        if (bRet) {
                            writeDiffLog(item, "Start|Download|Verify|Success", null);
                        } else {
                            writeDiffLog(item, "Start|Download|Verify|Fail_Merge", null);
                        }
                    } catch (Throwable e) {
                        writeDiffLog(item, "Start|Download|Verify|Fail_Merge", e);
                    } finally {
                        TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + diffSourceTempFile);
                        if (!FileUtil.deleteSingleFileImmediately(diffSourceTempFile.getAbsolutePath())) {
                            FileUtil.deleteSingleFile(diffSourceTempFile.getAbsolutePath());
                        }
                    }
                    return bRet;
                }
                try {
                    // BasePatcher receives fileMD5 and diffMD5 along with the three paths, and its
                    // boolean result alone decides success.
                    boolean bPatchRet = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource, diffFile.getAbsolutePath(), item.fileMD5, item.diffMD5);
                    TraceLogger.d("DynamicRelease", diffFile + " merge patch => " + targetFile + ", result=" + bPatchRet);
                    if (!bPatchRet) {
                        writeDiffLog(item, "Start|Download|Verify|Fail_Merge", null);
                        return false;
                    }
                    bRet = true;
                    writeDiffLog(item, "Start|Download|Verify|Success", null);
                    return true;
                } catch (Throwable e) {
                    writeDiffLog(item, "Start|Download|Verify|Fail_Merge", e);
                    return bRet;
                }
            }
            // Reached when no source produced a diff file matching diffMD5.
            return false;
        } catch (Throwable e) {
            // Only DownloadException is rethrown; any other throwable is logged, and the current
            // bRet is returned.
            writeDiffLog(item, "Start|Fail", e);
            if (e instanceof DownloadException) {
                throw (DownloadException) e;
            }
        }
        return bRet;
    }

    /**
     * Public and static so diff outcomes can be reported from the item's fields alone; statuses
     * follow the Start|... step pattern used above.
     */
    public static void writeDiffLog(DownloadItem downloadItem, String status, Throwable e) {
        DynamicReleaseBehaveLogger.writeDiffLog(downloadItem.drt, downloadItem.resId, downloadItem.resVersion, downloadItem.resStatus, status, e);
    }

    /**
     * 存储base64编码的差分文件
     */
    private void decodeBase64File(String value, File path) {
        // Errors never propagate: a failed mkdirs, a bad Base64 string or a write error just
        // return, and callers detect the problem through their MD5 check. An existing file at path
        // is overwritten.
        FileOutputStream out = null;
        try {
            if (!path.getParentFile().exists()) {
                if (!path.getParentFile().mkdirs()) {
                    return;
                }
            }
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            out = new FileOutputStream(path);
            out.write(bytes);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Compares case-insensitively, so upper- and lower-case hex digests match. A null expected
     * digest, a null file or a missing file counts as a mismatch.
     */
    private boolean checkFileInMd5(String remoteFileMd5, File file) {
        if (remoteFileMd5 == null || file == null || !file.exists()) {
            return false;
        }
        String fileMd5 = Md5Verifier.genFileMd5sum(file);
        if (remoteFileMd5.equalsIgnoreCase(fileMd5)) {
            return true;
        } else {
            return false;
        }
    }

    private static final String PLUGINS = "plugins";
    private static final String PLUGINS_LIB = "plugins_lib";

    /**
     * Returns filesDir/<drt lowercase>/<drv>/<fileName> and creates the version directory. Returns
     * null for a null item, an empty name, or a drv or fileName that resolves outside its parent;
     * e.g. fileName "../../x" resolves above the version dir and is rejected. A failed mkdirs is
     * ignored here, so the later write is what fails.
     */
    private File getFilePathFromResource(DownloadItem res, String fileName) {
        if (res == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File fileRoot = new File(mContext.getFilesDir(), res.drt.toLowerCase());

        String versionDir = res.drv;
        File versionFile = new File(fileRoot, versionDir);
        File resultFile = new File(versionFile, fileName);
        if (!isInsideDir(fileRoot, versionFile) || !isInsideDir(versionFile, resultFile)) {
            TraceLogger.w("DynamicRelease", "Invalid resource path: " + versionDir + "/" + fileName);
            return null;
        }
        if (!versionFile.exists()) {
            versionFile.mkdirs();
        }
        return resultFile;
    }

    /**
     * True only for strict descendants: the separator is appended so that dir "bundle" does not
     * contain "bundle2", and a dir is not inside itself. Canonical paths resolve ".." before
     * comparing, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
