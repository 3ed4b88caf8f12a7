/*
 * Implements the downloadFile and operateDownloadTask bridge calls for a page: downloadFile sends
 * URLs starting with "http" to downloadFromUrl and any other string to saveBase64Image, and both
 * answer with tempFilePath and apFilePath or an error object. downloadFromUrl first checks for a
 * cached temp file, then streams a GET response into a FileCache temp path and pushes progress
 * events to the page's render through notifyProgress. Running downloads are kept in downloadTasks
 * by task id, so operateDownloadTask can set an abort flag that the read loop checks between
 * chunks. The finally block then removes the entry and deletes the temp file of an aborted or
 * failed download.
 */
package com.mpaas.mriver.jsapi.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.jsapi.storage.ConfigCenter;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class FileDownloadBridgeExtension extends SimpleBridgeExtension {

    private static final String TAG = "FileDownloadBridgeExten";

    /**
     * Keyed by the string form of the task id. A concurrent map lets operateDownloadTask look up a
     * handle while a download runs on an IO thread. downloadFromUrl adds each entry and removes it
     * again in its finally block.
     */
    private Map<String, DownloadFileHandle> downloadTasks = new ConcurrentHashMap<String, DownloadFileHandle>();

    /**
     * Per-download state. The read loop polls abort, and the finally block uses abort and
     * tempFilePath to decide whether to delete the file. abort is volatile so that a cancel from
     * another call becomes visible to the loop.
     */
    private static class DownloadFileHandle {
        public float progress;
        public long totalBytesWritten;
        public long totalBytesExpectedToWrite;
        public volatile boolean abort = false;
        public String tempFilePath;
        public String downloadTaskId;

        final void cancel() {
            abort = true;
        }

    }

    /**
     * 下载文件
     * @param url
     * @param downloadTaskId
     * @param params
     * @param callback
     * @param page
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void downloadFile(@BindingParam(value = {"url"}, required = true) String url, @BindingParam(value = {"downloadTaskId"}, required = false) int downloadTaskId, @BindingRequest JSONObject params, @BindingCallback BridgeCallback callback, @BindingNode(Page.class) Page page) {
        String downloadTaskIdStr = "";
        try {
            // String.valueOf of an int never returns an empty string, so every call through here
            // gets a non-empty task id, e.g. 7 becomes "7". Progress is therefore always reported
            // and the handle always registered.
            downloadTaskIdStr = String.valueOf(downloadTaskId);
        } catch (Throwable throwable) {
            RVLogger.e(TAG,throwable);
        }

        RVLogger.d(TAG, "downloadFile, url is "+url);
        RVLogger.d(TAG, "downloadFile, downloadTaskId is "+downloadTaskIdStr);

        if (TextUtils.isEmpty(url)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The prefix check covers both http and https. Any other non-empty string, such as a
        // base64 data string, is decoded as an image.
        if (url.startsWith("http")) {
            downloadFromUrl(downloadTaskIdStr, url, page, params, callback);
        } else {
            saveBase64Image(downloadTaskIdStr, url, callback, page);
        }
    }

    /**
     * 中断下载任务
     * @param downloadTaskId
     * @return
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse operateDownloadTask(@BindingParam(value = {"downloadTaskId"}, required = true) String downloadTaskId) {
        // The key must match the String.valueOf form used at registration, e.g. "7". An unknown or
        // finished id is ignored, and SUCCESS is returned either way.
        if (downloadTasks.containsKey(downloadTaskId)) {
            DownloadFileHandle downloadFileHandle = downloadTasks.get(downloadTaskId);
            // Cancelling only sets the flag. The download stops at the next check before a read,
            // so a read that is already blocked is not interrupted.
            downloadFileHandle.cancel();
        }

        return BridgeResponse.SUCCESS;
    }

    private static void notifyProgress(String downloadTaskId, Page page, long currentWrote, long totalToWrite) {
        if (TextUtils.isEmpty(downloadTaskId)) {
            RVLogger.d(TAG, "empty task id, won't notify progress change.");
            return;
        }
        // Example: 512 bytes of 2048 gives round(25.0) = 25. Both byte counts are sent unchanged,
        // and the event is sent as downloadTaskStateChange.
        JSONObject info = new JSONObject();
        info.put("downloadTaskId", downloadTaskId);
        // Progress is computed from the byte counts passed in, at most 100; an unknown total
        // reports 0.
        info.put("progress", totalToWrite > 0 ? Math.min(100, Math.round((float) currentWrote / totalToWrite * 100)) : 0);
        info.put("totalBytesWritten", currentWrote);
        info.put("totalBytesExpectedToWrite", totalToWrite);

        MREngineUtils.sendToRender(page.getRender(), "downloadTaskStateChange", info, null);
    }

    /**
     * save base64 image into file, and return the file path
     *
     * @param taskId
     * @param source
     * @param callback
     * @param page
     */
    private static void saveBase64Image(String taskId, String source, BridgeCallback callback, Page page) {
        RVLogger.d(TAG, "url type is base64");
        JSONObject resultObj = new JSONObject();
        // "png" is only a starting value. Whatever suffix is found, the bitmap is always written
        // in PNG format.
        String suffix = "png";
        Bitmap bmpImg = null;
        try {
            suffix = H5ImageUtil.getExtensionFromBase64(source);
            bmpImg = H5ImageUtil.base64ToBitmap(source);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        // A decode that failed or threw leaves bmpImg null, and the call ends with INVALID_PARAM
        // instead of error 12.
        if (null == bmpImg) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
        String tempFilePath = fileCache.getTempPath(MRAppUtil.getAppContext(), source, suffix);
        try {
            boolean isCreated = FileUtils.create(tempFilePath, true);
            // If the file could not be created, resultObj stays empty and the error branch below
            // fills it.
            if (isCreated) {
                H5ImageUtil.writeImage(bmpImg, Bitmap.CompressFormat.PNG, tempFilePath);
                long totalBytes = 0;
                if (bmpImg != null) {
                    // This is the in-memory bitmap size, not the size of the PNG file. For
                    // example, a 100x50 ARGB_8888 bitmap has 400 row bytes, giving 20000. It is
                    // sent once as a completed 100% event.
                    totalBytes = bmpImg.getRowBytes() * bmpImg.getHeight();
                }
                notifyProgress(taskId, page, totalBytes, totalBytes);

                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(AOMPFileTinyAppUtils.encodeToLocalId(tempFilePath), "image");
                resultObj.put("tempFilePath", tempFilePath);
                resultObj.put("apFilePath", apFilePath);

            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
        // An empty result covers both a failed create and any exception thrown while writing or
        // building the paths.
        if (resultObj.size() == 0) {
            resultObj.put("error", 12);
            resultObj.put("errorMessage", "保存失败");
        }
        callback.sendJSONResponse(resultObj);
    }

    /**
     * Returns true only when it has already answered the callback from an existing temp file. On
     * false, the caller has to do the download.
     */
    private static boolean tryUseCachedFile(final String url, final BridgeCallback callback, Page page) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String enable = configService.getConfig("enable_download_file_cache", "");

        // Only the exact value "false" turns caching off. The empty default and any other value
        // keep it on.
        if (TextUtils.equals("false", enable)) {
            return false;
        }
        // The path is built from the URL's own extension. downloadFromUrl prefers the Content-Type
        // extension, so a file stored under that suffix is found here only if the URL yields the
        // same suffix.
        String suffix = FileUtils.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        }
        FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
        String tempPath = fileCache.getTempPath(MRAppUtil.getAppContext(), url, suffix);
        File tempFile = new File(tempPath);
        String type;


        boolean success = true;
        String mimeType = FileUtils.getMimeType(url);
        type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);
        // A missing or zero-length file counts as a miss. No response is sent, and no progress
        // events are sent on a hit.
        if (!FileUtils.exists(tempFile) || tempFile.length() <= 0) {
            success = false;
        }

        JSONObject resData = new JSONObject();
        if (success) {
            String apFilePath = H5ResourceHandlerUtil.localIdToUrl(AOMPFileTinyAppUtils.encodeToLocalId(tempPath), type);
            resData.put("tempFilePath", tempPath);
            resData.put("apFilePath", apFilePath);

            callback.sendJSONResponse(resData);
        }
        return success;
    }

    private static void applyRequestHeaders(String url, HttpURLConnection httpURLConnection, JSONObject params) {
        // The stored cookie goes first. addRequestProperty appends, so a "Cookie" key in the
        // header parameter adds a second value rather than replacing it.
        String cookie = MRCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            httpURLConnection.addRequestProperty("Cookie", cookie);
        }
        // Any exception, for example when header is not an object, is swallowed, and the headers
        // added before it stay on the connection.
        try {
            JSONObject headerJSON = params.getJSONObject("header");
            if (headerJSON != null && headerJSON.size() > 0) {
                Set<String> set = headerJSON.keySet();
                for (String key : set) {
                    httpURLConnection.addRequestProperty(key, headerJSON.getString(key));
                }
            }
        } catch (Exception e) {
        }
    }



    private void downloadFromUrl(String taskId, final String url, Page page, JSONObject params, final BridgeCallback callback) {
        if (tryUseCachedFile(url, callback, page)) return;

        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;
        DownloadFileHandle downloadHandle = null;
        String apFilePath = null;
        String tempPath = null;
        String type = null;
        String suffix = "";
        try {
            downloadHandle = new DownloadFileHandle();
            // taskId is always non-empty when called from downloadFile, so every download can be
            // cancelled.
            if (!TextUtils.isEmpty(taskId)) {
                downloadHandle.downloadTaskId = taskId;
                downloadTasks.put(taskId, downloadHandle);
            }

            URL httpUrl = new URL(url);
            httpURLConnection = (HttpURLConnection)httpUrl.openConnection();
            if (httpURLConnection instanceof HttpsURLConnection) {
                FileUploadBridgeExtension.checkSslPrivacy(httpURLConnection, page);
            }
            httpURLConnection.setRequestMethod("GET");
            // The 60 s limit applies to each read. No connect timeout is set here.
            httpURLConnection.setReadTimeout(60000);
            applyRequestHeaders(url, httpURLConnection, params);
            httpURLConnection.connect();
            int code = httpURLConnection.getResponseCode();
            String encoding = httpURLConnection.getContentEncoding();
            boolean isGzip = "gzip".equalsIgnoreCase(encoding);
            // HTTP error codes are rejected only when ConfigCenter.enableCheckDownloadUrl is on.
            // Otherwise an error response is handled like a normal download.
            if (code < 400 || !ConfigCenter.enableCheckDownloadUrl()) {
                String mimeType = httpURLConnection.getContentType();
                if (!TextUtils.isEmpty(mimeType)) {
                    type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);
                    suffix = getExtensionFromMimeType(mimeType);
                }
                // getContentLength returns -1 when the server gives no length. That is caught by
                // the check further down.
                long contentLength = httpURLConnection.getContentLength();

                Map<String, List<String>> headers = httpURLConnection.getHeaderFields();
                for (String headerKey : headers.keySet()) {
                    // Set-Cookie values are stored for the URL, so that later requests through
                    // MRCookieUtil.getCookie can send them.
                    if ("set-cookie".equalsIgnoreCase(headerKey)) {
                        List<String> cookies = headers.get(headerKey);
                        for (String cookie : cookies) {
                            MRCookieUtil.setCookie(url, cookie);
                            RVLogger.d(TAG, "insert cookie for " + url);
                        }
                    }
                }

                // suffix is empty here when the Content-Type is absent or MimeTypeMap knows no
                // extension for it.
                if(TextUtils.isEmpty(suffix)) {
                    // MimeTypeMap获取不到后缀时，改用url解析
                    suffix = FileUtils.getFileExtensionFromUrl(url);
                }
                FileCache fileCache = new FileCache(MRAppUtil.getAppContext(), page.getApp().getAppId(), MRAccountUtil.getUserId());
                tempPath = fileCache.getTempPath(MRAppUtil.getAppContext(), url, suffix);

                // The path is recorded before any write, so the finally block can delete a partial
                // file.
                downloadHandle.tempFilePath = tempPath;

                FileUtils.create(tempPath);
                File tempFile = new File(tempPath);

                fos = new FileOutputStream(tempFile);
                is = httpURLConnection.getInputStream();
                // When decompressing, contentLength still counts compressed bytes while
                // totalBytesWritten counts decompressed ones. The computed percentage can
                // therefore pass 100, and notifyProgress caps it.
                if (isGzip && ConfigCenter.enableGZIP()) {
                    is = new GZIPInputStream(is);
                }
                if(contentLength <= 0){
                    // available() counts only bytes readable without blocking, not the full body,
                    // so it may be 0 and leave the total unknown.
                    contentLength = is.available();
                }
                byte[] buf = new byte[1024];
                int ch = 0;
                long totalBytesWritten = 0;
                float progress = 0;
                float lastProgress = 0;
                // abort is checked before each read, so a cancel takes effect after at most one
                // more 1024-byte chunk.
                while ((!downloadHandle.abort) && ((ch = is.read(buf)) != -1)) {
                    fos.write(buf, 0, ch);
                    totalBytesWritten += ch;
                    downloadHandle.totalBytesWritten = totalBytesWritten;
                    downloadHandle.totalBytesExpectedToWrite = contentLength;

                    // Events are sent only when the rounded percentage rises or the last expected
                    // byte arrives. For 100000 bytes in 1024-byte chunks, the first chunk gives
                    // round(1.024) = 1, which is sent, and chunks that stay at the same percentage
                    // are skipped. With an unknown total, every chunk is sent with progress 0.
                    if (contentLength > 0) {
                        progress = Math.round((float) totalBytesWritten / contentLength * 100);
                        if (!(progress > lastProgress) && downloadHandle.totalBytesWritten != downloadHandle.totalBytesExpectedToWrite) {
                            continue;
                        }
                        lastProgress = progress;
                    }
                    downloadHandle.progress = progress;
                    notifyProgress(taskId, page, totalBytesWritten, contentLength);
                }

                fos.flush();
                // An aborted download sends no response from this method, and success stays false,
                // so its file is deleted below.
                if (!downloadHandle.abort) {
                    String localId = AOMPFileTinyAppUtils.encodeToLocalId(tempPath);
                    if (TextUtils.isEmpty(type)) {
                        // Content-Type 未解析出类型时，改用url解析
                        type = AOMPFileTinyAppUtils.getTypeFromMimeType(FileUtils.getMimeType(url));
                    }
                    apFilePath = H5ResourceHandlerUtil.localIdToUrl(localId, type);
                    JSONObject resData = new JSONObject();
                    resData.put("tempFilePath", tempPath);
                    resData.put("apFilePath", apFilePath);
                    success = true;
                    callback.sendJSONResponse(resData);
                    try {
                        RVLogger.d(TAG, "tempPath:" + tempPath + ";apFilePath:" + apFilePath + ";error:" + !new File(tempPath).exists());
                    } catch (Exception e) {
                        RVLogger.d(TAG, "tempPath:" + tempPath + ";apFilePath:" + apFilePath);
                    }
                }
            } else {
                sendErrorResponse(callback, "download failed");
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            // Every exception, including a malformed URL or an I/O failure, becomes error 12 with
            // the exception text as the message.
            sendErrorResponse(callback, e.toString());
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);

            // This removes the registration so later operateDownloadTask calls with this id do
            // nothing. It returns the same handle that was registered above.
            downloadHandle = downloadTasks.remove(taskId);
            if (downloadHandle != null) {
                try {
                    // An aborted or failed download deletes its temp file so a partial file is
                    // not later taken as a cached result.
                    if ((downloadHandle.abort || !success) && !TextUtils.isEmpty(downloadHandle.tempFilePath)) {
                        File f = new File(downloadHandle.tempFilePath);
                        f.delete();
                    }
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }

        // Runs after the response has been sent. A successful image download is read fully into
        // memory and passed to WebResourceResponseHandlePoint for the page.
        if (success && TextUtils.equals(type, "image") && !TextUtils.isEmpty(tempPath)) {
            WebResourceResponseHandlePoint point = ExtensionPoint.as(WebResourceResponseHandlePoint.class).node(page).create();
            point.onHandleResponse(url, false, false, com.mpaas.mriver.jsapi.util.FileUtils.fileToByte(new File(tempPath)), "", new JSONObject());
        }
    }

    /**
     * Returns the extension that MimeTypeMap maps the mime type to,
     * or null for an empty mime type.
     *
     * @param mimeType
     * @return
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // MimeTypeMap returns null for an unknown type, which makes downloadFromUrl fall back to
        // the URL's extension.
        return mimeTypeMap.getExtensionFromMimeType(mimeType);
    }

    /**
     * Error code 12 is also the code saveBase64Image uses for a failed save. A null callback is
     * ignored, and a null message leaves errorMessage out.
     */
    private static void sendErrorResponse(BridgeCallback callback, String errorMessage) {
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", 12);
            if (errorMessage != null) {
                jsonObject.put("errorMessage", errorMessage);
            }
            callback.sendJSONResponse(jsonObject);
        }
    }
}
