package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One BeeImageLoader instance is shared by every request that this extension object handles.
 */
public class MRVideoExtension extends SimpleBridgeExtension {
    /**
     * Key under which the success JSON carries the poster's image URL.
     */
    private static final String ATTR_OUT_FRAME_PATH = "apFilePath";
    private static final String ATTR_IN_SRC = "src";
    private BeeImageLoader mImageLoader = new BeeImageLoader("beehive");
    private static final String TAG = "MRVideoExtension";

    /**
     * ActionFilter exposes the method as a bridge action, and ThreadType asks for the IO executor
     * type, so the cache lookup and digest below run there.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getPosterFromVideoUrl(@BindingRequest JSONObject jsonObject,
                                      @BindingApiContext ApiContext apiContext,
                                      @BindingNode(Page.class) Page page,
                                      @BindingNode(App.class) App app,
                                      @BindingCallback BridgeCallback callback) {
        // Both a null body and an empty object are rejected with code 2, since neither has a src
        // to work from.
        if (jsonObject == null || jsonObject.isEmpty()) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "Param Error: src is null!"));
            return;
        }
        // A body without src leaves videoUrl null; md5 then throws on getBytes, and the outer
        // catch answers with code 3.
        String videoUrl = jsonObject.getString(ATTR_IN_SRC);
        String tempPath = null;
        try {
            Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getApplicationContext();
            if (context != null) {
                File cacheDir;
                // The external cache is preferred; the internal cache is used when the external
                // one is null, missing or not a directory.
                cacheDir = context.getExternalCacheDir();
                if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
                    cacheDir = context.getCacheDir();
                }
                if (cacheDir != null) {
                    tempPath = cacheDir.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            // Any failure while resolving the context leaves tempPath null, which the check below
            // reports as an error.
            LogUtils.a(TAG, e);
        }
        LogUtils.b(TAG, "onActionCalled, tempPath=" + tempPath);
        if (TextUtils.isEmpty(tempPath)) {
            callback.sendBridgeResponse(BridgeResponse.newError(2, "Cannot find tempPath"));
            return;
        }
        try {
            // The same source always maps to the same file name, which is why the existence check
            // below works as a cache; for example, tempPath "/cache" gives "/cache/<digest>.jpg".
            String filePath = tempPath + "/" + md5(videoUrl) + ".jpg";
            LogUtils.b(TAG, "getPosterFromVideo, savePath=" + filePath);
            // A cached poster is reused as found, with no check of its age or content.
            if (new File(filePath).exists()) {
                LogUtils.e(TAG, "getPosterFromVideo, cache valid");
                String localId = encodeToLocalId(filePath);
                LogUtils.b(TAG, "getPosterFromVideo, localId=" + localId);
                String urlFromLocalId = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                LogUtils.b(TAG, "getPosterFromVideo, localIdToUrl=" + urlFromLocalId);
                notifySuccess(callback, urlFromLocalId);
            } else if (videoUrl.startsWith("https://resource/")) {
                LogUtils.b(TAG, "getPosterFromVideo, local resource, videoId=" + videoUrl);
                String media = videoUrl.replace("https://resource/", "");
                if (TextUtils.isEmpty(media)) {
                    notifyJsFail(2, "Param Error: invalid param", callback);
                } else if (media.endsWith(".video")) {
                    String videoPath = media.replace(".video", "");
                    LogUtils.b(TAG, "getPosterFromVideo, after trim, videoPath=" + videoPath);
                    if (TextUtils.isEmpty(videoPath)) {
                        notifyJsFail(2, "Param Error: invalid param", callback);
                    } else if (videoPath.startsWith("apml")) {
                        String actualLocalPath = decodeToPath(videoPath);
                        LogUtils.b(TAG, "getPosterFromVideo, decodeToPath, path=" + actualLocalPath);
                        loadBmpFromUrl(actualLocalPath, filePath, callback);
                    } else if (videoPath.contains("|")) {
                        // Only the text after the first "|" is kept, so "x|y" gives the jungle id
                        // "y".
                        videoPath = videoPath.substring(videoPath.indexOf("|") + 1);
                        LogUtils.b(TAG, "getPosterFromVideo, is localId, videoPath=" + videoPath);
                        mImageLoader.loadFrameFromJungleId(videoPath, new BeeImageLoader.ILoadListener() {
                            @Override
                            public void onSuccess(String s, Bitmap bitmap) {
                                LogUtils.b(TAG, "getPosterFromVideo, loadFrameFromJungleId success");
                                saveFileAndNotifyJS(bitmap, filePath, callback);
                            }

                            @Override
                            public void onFailed(int code, Exception e) {
                                LogUtils.a(TAG, e);
                                notifyJsFail(3, "内部错误：loadFrameFromJungleId 失败", callback);
                            }
                        });
                    } else {
                        // Any other id is turned into a loadable URL by buildUrl; an empty result
                        // or an exception both answer with code 3.
                        MultimediaVideoService multimediaVideoService = MicroServiceUtil.a(MultimediaVideoService.class);
                        if (multimediaVideoService != null) {
                            try {
                                String newUrl = multimediaVideoService.buildUrl(videoPath, null);
                                LogUtils.b(TAG, "getPosterFromVideo, call buildUrl, url=" + newUrl);
                                if (!TextUtils.isEmpty(newUrl)) {
                                    loadBmpFromUrl(newUrl, filePath, callback);
                                } else {
                                    notifyJsFail(3, "内部错误：buildUrl返回异常", callback);
                                }
                            } catch (Exception e) {
                                LogUtils.a(TAG, e);
                                notifyJsFail(3, "内部错误：buildUrl返回异常", callback);
                            }
                        } else {
                            notifyJsFail(3, "内部错误：获取MultiMediaVideoService失败", callback);
                        }
                    }
                } else {
                    notifyJsFail(2, "Param Error: invalid param", callback);
                }
            } else if (!videoUrl.startsWith("http") && !videoUrl.startsWith("rtmp") && !videoUrl.startsWith("/")
                    && !videoUrl.startsWith("file")) {
                LogUtils.b(TAG, "getPosterFromVideo, doUpsRequest");
                Context context = LauncherApplicationAgent.getInstance().getBaseContext();
                mImageLoader.loadFrameFromUps(context, videoUrl, "", new BeeImageLoader.ILoadListener() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        // A null or recycled bitmap returns without sending any response.
                        if (bitmap == null || bitmap.isRecycled()) {
                            return;
                        }
                        LogUtils.b(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        saveFileAndNotifyJS(bitmap, filePath, callback);
                    }

                    @Override
                    public void onFailed(int code, Exception e) {
                        LogUtils.d(TAG, "");
                        notifyJsFail(3, "内部错误：Ups获取首帧图异常", callback);
                    }
                });
            } else {
                if (videoUrl.startsWith("file://")) {
                    videoUrl = videoUrl.replace("file://", "");
                }
                LogUtils.b(TAG, "getPosterFromVideo, can play directly, videoPath=" + videoUrl);
                loadBmpFromUrl(videoUrl, filePath, callback);
            }
            // The success paths answer later from loader callbacks, so nothing more is sent here.
            return;
        } catch (Exception e) {
            LogUtils.a(TAG, e);
            notifyJsFail(3, "内部错误：获取首帧图异常", callback);
        }
    }

    /**
     * Each digest byte is masked to the range 0..255 and appended in hex; str.getBytes uses the
     * platform default charset. If MD5 is unavailable, the input itself is returned and used as
     * the file name.
     */
    private String md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] messageDigest = instance.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            RVLogger.e(TAG, e);
        }
        return str;
    }

    /**
     * Returns null when APMToolService cannot be obtained, and the callers pass that null on to
     * localIdToUrl unchanged.
     */
    private String encodeToLocalId(String path) {
        APMToolService apmToolService = MicroServiceUtil.a(APMToolService.class);
        if (apmToolService != null) {
            String localId = apmToolService.encodeToLocalId(path);
            RVLogger.d(TAG, "encodeToLocalId, localId :" + localId + " path:" + path);
            return localId;
        } else {
            RVLogger.e(TAG, "apmToolService ==null ");
        }
        return null;
    }

    /**
     * 将 localId 解析为真实路径
     */
    protected String decodeToPath(String localId) {
        APMToolService apmToolService = MicroServiceUtil.a(APMToolService.class);
        return apmToolService.decodeToPath(localId);
    }

    /**
     * The filePath argument actually holds the image URL; the response is
     * {"success":true,"apFilePath":url}.
     */
    private void notifySuccess(BridgeCallback callback, String filePath) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", true);
        jsonObject.put(ATTR_OUT_FRAME_PATH, filePath);
        RVLogger.d(TAG, "notifySuccess, sendBridgeResult, json=" + jsonObject.toJSONString());
        callback.sendJSONResponse(jsonObject);
    }

    /**
     * The response is {"success":false,"error":code,"errorMessage":msg}; this class uses code 2
     * for bad input and code 3 for internal failures.
     */
    private void notifyJsFail(int code, String msg, BridgeCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", false);
        jsonObject.put("error", code);
        jsonObject.put("errorMessage", msg);
        RVLogger.d(TAG, "notifyJsFail, sendBridgeResult, json=" + jsonObject.toJSONString());
        callback.sendJSONResponse(jsonObject);
    }

    /**
     * Shared by the apml, buildUrl and direct-path routes; savePath is the cache file chosen by
     * the action method.
     */
    private void loadBmpFromUrl(String videoPath, final String savePath, final BridgeCallback callback) {
        LogUtils.b(TAG, "loadBmpFromUrl, url=" + videoPath);
        mImageLoader.loadBitmapFromUrlOrLocalPath(videoPath, new BeeImageLoader.ILoadListener() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                // As on the UPS route, a null or recycled bitmap ends the request with no
                // response.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                LogUtils.b(TAG, "loadFrameFromUrl success, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                saveFileAndNotifyJS(bitmap, savePath, callback);
            }

            @Override
            public void onFailed(int code, Exception e) {
                LogUtils.d(TAG, "loadBmpFromUrl failed, code=" + code + ", e=" + e);
                notifyJsFail(3, "内部错误：获取首帧图异常", callback);
            }
        }, false);
    }

    private void saveFileAndNotifyJS(Bitmap bitmap, String savePath, BridgeCallback callback) {
        if (bitmap != null) {
            LogUtils.b(TAG, "saveFileAndNotifyJS, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            File file = new File(savePath);
            // Any existing file is deleted first so that the new JPEG replaces it completely.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The poster is encoded as JPEG at quality 90, matching the .jpg cache name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (FileNotFoundException e) {
                LogUtils.a(TAG, e);
                notifyJsFail(3, "Save Bitmap failed", callback);
                return;
            } finally {
                // The stream is flushed and closed even when compress throws; an IOException here
                // is only logged, and success is still reported below.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        LogUtils.a(TAG, e);
                    }
                }
            }
            // The localId is built from the saved path and turned into an "image" URL, the same
            // way as on a cache hit.
            String localId = encodeToLocalId(savePath);
            LogUtils.b(TAG, "saveFileAndNotifyJS, localId=" + localId);
            String urlFromLocalId = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
            LogUtils.b(TAG, "saveFileAndNotifyJS, localIdToUrl=" + urlFromLocalId);
            notifySuccess(callback, urlFromLocalId);
        } else {
            // A null bitmap is reported with code 3.
            LogUtils.d(TAG, "saveFileAndNotifyJS, bitmap is null!");
            notifyJsFail(3, "Param Error: invalid param", callback);
        }
    }
}
