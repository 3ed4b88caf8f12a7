/*
 * Saves an image named by a bridge call's filePath into an "image" folder under the public DCIM
 * directory and reports the result through the bridge callback. saveImageApi checks the path,
 * keeps the page and its activity, and queues a SaveImageTask on the urgent executor. The task
 * reads and writes the image off the main thread, then posts the callback on the main thread. The
 * page and activity fields are shared with running tasks and cleared by release.
 */
package com.alipay.mobile.beehive.plugin;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceProvider;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.plugins.utils.PathToLocalUtil;
import com.alipay.mobile.beephoto.R;
import com.alipay.mobile.monitor.traffic.AOPHelper;
import com.mpaas.mriver.base.util.H5ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageApiSaver {
    private static final String FILE_SCHEME = "file://";
    public static final String SAVE_IMAGE_TO_ALBUM = "saveImageToPhotosAlbum";
    public static final String TAG = "SaveImageToAlbum";
    private Activity activity;
    /**
     * webview
     */
    private View webView;
    /**
     * h5page
     */
    private Page h5Page;

    /**
     * Clears the webView long-click listener and drops the page and activity; because the task's
     * main-thread block checks activity, a task that finishes after release sends no response at
     * all.
     */
    public void release() {
        PhotoLogger.d(TAG, "onRelease");
        if (webView != null) {
            webView.setOnLongClickListener(null);
            webView = null;
        }

        h5Page = null;
        activity = null;
    }

    /**
     * 保存图片到相册
     */
    public boolean saveImageApi(final JSONObject params, Page page, final BridgeCallback bridgeCallback) {
        h5Page = page;
        String filePath = JSONUtils.getString(params, "filePath");
        // Empty paths and any path containing "../" are answered at once with error 2; the method
        // returns true on every path, so results reach the page only through the callback.
        if (TextUtils.isEmpty(filePath) || filePath.contains("../")) {
            JSONObject errorRes = new JSONObject();
            errorRes.put("message", "error");
            errorRes.put("error", Integer.valueOf(2));
            bridgeCallback.sendJSONResponse(errorRes);
            return true;
        }

        // Without a page or render no task is queued, and the callback is never called.
        if (page != null && page.getRender() != null) {
            // Read later in the task's main-thread block; if it is null there, neither success nor
            // failure is reported.
            activity = page.getRender().getActivity();
            saveImage(filePath, bridgeCallback);
        }
        return true;
    }


    /**
     * 异步保存图片到相册
     *
     * @param filePath       图片地址
     * @param bridgeCallback 回调
     */
    private void saveImage(final String filePath, final BridgeCallback bridgeCallback) {
        ExecutorUtils.execute(ExecutorType.URGENT, new SaveImageTask(filePath, bridgeCallback));
    }

    /**
     * Splits on both forward and back slashes, so "a/../b" and "a\..\b" are both caught, while a
     * segment such as "..x" is not.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text after the last dot, e.g. "/sdcard/pic.png" gives "png"; with no dot, or a
     * dot only at index 0, the default is kept.
     */
    private String parseSuffix(String suffixDefault, String filePath) {
        String suffix;
        int lastPi = filePath.lastIndexOf(".");

        if (lastPi > 0 && lastPi < filePath.length()) {
            suffix = filePath.substring(lastPi + 1);
            return suffix;
        }
        return suffixDefault;
    }

    /**
     * task
     */
    final class SaveImageTask implements Runnable {
        String sourcePath;

        /**
         * Set by saveToAlbum on the worker thread and read afterwards in the main-thread success
         * branch.
         */
        String albumDir;

        BridgeCallback callback;

        /**
         * The destination file written in the album, not the source.
         */
        String filePath;

        /**
         * @param filePath 图片地址
         */
        public SaveImageTask(String filePath, BridgeCallback bridgeCallback) {
            this.sourcePath = filePath;
            this.callback = bridgeCallback;
        }

        @Override
        public final void run() {
            // Runs on the executor thread; only the boolean result crosses to the main thread.
            final boolean success = saveToAlbum();
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    if (activity != null) {
                        if (success) {
                            RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(
                                    R.string.h5_save_image_to, albumDir);

                            if (callback != null) {
                                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            }
                        } else {
                            RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().getString(
                                    R.string.h5_save_image_failed);

                            if (callback != null) {
                                JSONObject errorRes = new JSONObject();
                                errorRes.put("message", "error");
                                // Error 17 covers every save failure, whether the read, the file
                                // creation or the copy failed.
                                errorRes.put("error", Integer.valueOf(17));
                                callback.sendJSONResponse(errorRes);
                            }
                        }
                    }
                }
            });
        }

        /**
         * 获取图片的inputstream
         *
         * @param uri 图片地址
         * @return inputStream
         */
        private InputStream openStream(String uri) {
            H5FileUtil.getFileExtensionFromUrl(uri);
            // 支持h5包内的图片
            if (h5Page != null && h5Page.getApp() != null) {
                ResourceContext resourceContext = ResourceContextManager.getInstance()
                        .get(h5Page.getApp().getAppId());
                ResourceProvider resourceProvider = resourceContext == null ? null : resourceContext
                        .getContentProvider();
                if (resourceProvider != null && !TextUtils.isEmpty(uri)) {
                    Resource resource = resourceProvider.getContent(uri);
                    if (resource != null) {
                        RVLogger.d(TAG, "get from H5pkg " + uri);

                        return resource.getStream();
                    }
                }
            }

            try {
                PhotoLogger.d(TAG, "load response from net");
                // Network fallback with 10-second connect and read timeouts; any throwable is
                // logged and null is returned, which saveToAlbum treats as failure.
                URL u = new URL(uri);
                URLConnection urlConnection = u.openConnection();
                urlConnection.setConnectTimeout(10 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                PhotoLogger.d(TAG, "load response length " + urlConnection.getContentLength());
                return AOPHelper.getInputStream(urlConnection);
            } catch (Throwable t) {
                PhotoLogger.e(TAG, "load response exception:" + t.getMessage());

            }

            return null;
        }

        private boolean saveToAlbum() {
            InputStream is = null;
            String path;
            String suffix = "jpg";
            FileOutputStream fos = null;
            try {
                if (!sourcePath.startsWith("https://resource/")) {
                    if (sourcePath.startsWith("http")) {
                        // The suffix comes from the URL extension only when H5ImageUtil accepts
                        // the URL as an image; otherwise "jpg" is kept.
                        if (H5ImageUtil.isImage(sourcePath)) {
                            String extension = FileUtils.getExtension(sourcePath);
                            suffix = extension;
                        }
                        is = openStream(sourcePath);
                    } else {
                        is = H5ImageUtil.base64ToInputStream(sourcePath);
                    }
                } else {
                    try {
                        path = PathToLocalUtil.decodeAbsPathIgnoreSuffix(sourcePath);
                        if (!TextUtils.isEmpty(path) && path.startsWith(FILE_SCHEME)) {
                            path = path.replaceAll(FILE_SCHEME, "");
                        }
                        // Empty paths and paths with a ".." segment fail here before any file is
                        // opened.
                        if (TextUtils.isEmpty(path) || hasParentSegment(path)) {
                            PhotoLogger.w(TAG, "invalid local path " + path);
                            return false;
                        }
                        is = new FileInputStream(new File(path));
                        // Runs only after the stream opened, e.g. "/sdcard/a.png" yields "png".
                        suffix = parseSuffix(suffix, path);
                    } catch (Exception e) {
                        PhotoLogger.error(TAG, "Failed to parse APFilePath :" + e.getMessage());
                    }
                }
                if (is == null) {
                    return false;
                }

                // Recomputed on each save; every image goes to the same "image" folder under DCIM.
                albumDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/image/";
                // Names the file after the current time in milliseconds plus the suffix, so two
                // saves within the same millisecond get the same name.
                filePath = albumDir + System.currentTimeMillis() + "." + suffix;
                PhotoLogger.d(TAG, "filePath " + filePath);
                // The file must be created first; if that fails, nothing is written and false is
                // returned.
                boolean createSuccess = H5FileUtil.create(filePath);
                if (!createSuccess) {
                    PhotoLogger.w(TAG, "failed to create file " + filePath);
                    return false;
                }

                final File saveFile = new File(filePath);
                fos = new FileOutputStream(saveFile);
                // Copies in chunks through a pooled 1024-byte buffer until read returns zero or
                // less, then gives the buffer back to the pool.
                byte[] buf = H5IOUtils.getBuf(1024);
                int readCnt = 0;
                while ((readCnt = is.read(buf)) > 0) {
                    fos.write(buf, 0, readCnt);
                }
                H5IOUtils.returnBuf(buf);
                fos.flush();

                //通知图库
                MediaScannerConnection.scanFile(RVProxy.get(RVEnvironmentService.class).getApplicationContext(),
                        new String[]{filePath}, new String[]{"image/*"}, null);

                return true;
            } catch (Exception e) {
                PhotoLogger.e(TAG, "save image exception:" + e.getMessage());
                return false;
            } finally {
                // Both streams are closed on every exit, including the early false returns and
                // exceptions.
                H5IOUtils.closeQuietly(is);
                H5IOUtils.closeQuietly(fos);
            }
        }
    }

}
