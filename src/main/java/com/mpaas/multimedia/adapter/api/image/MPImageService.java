/*
 * Provides image upload, display loading and cache removal through a process-wide singleton that
 * forwards to an APMultimediaImageServiceProtocol fetched lazily from NoAlipayFrameworkUtils. Both
 * upload overloads converge on doUpload, which builds an APImageUpRequest. The loadImage overloads
 * converge on the MPImageReq variant, which picks the service's byte-array or path entry by load
 * type. Caller callbacks are wrapped in the service's callback interfaces, and its task models
 * come back as MPMediaTask. Input rejected by the checks is logged through MPMediaLogger and
 * answered with null rather than an exception.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;
import com.mpaas.multimedia.adapter.api.log.MPMediaLogger;

public class MPImageService extends MPMediaService {
    private static final String TAG = "MPImageService";
    private static MPImageService INSTANCE;
    private APMultimediaImageServiceProtocol imageService;

    private MPImageService() {
    }

    /**
     * Only the first caller's context reaches init; the inner null check keeps racing threads from
     * building two instances.
     */
    public static MPImageService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MPImageService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MPImageService();
                    init(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Resolved on first use and cached; shares the class lock with getInstance.
     */
    private APMultimediaImageServiceProtocol getService() {
        if (imageService == null) {
            synchronized (MPImageService.class) {
                if (imageService == null) {
                    imageService = NoAlipayFrameworkUtils.getMediaService(APMultimediaImageServiceProtocol.class);
                }
            }
        }
        return imageService;
    }

    public MPMediaTask upload(String filePath, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return doUpload(filePath, null, callback, options);
    }


    public MPMediaTask upload(byte[] fileData, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return doUpload(null, fileData, callback, options);
    }

    /**
     * Byte data wins when it is non-empty, even if a path is also given; an empty array falls
     * through to the path. With neither, for example upload(new byte[0], ...) through the byte
     * overload, it logs and returns null without calling the service.
     */
    private MPMediaTask doUpload(String filePath, byte[] fileData, final MPImageUploadCallback callback, MPImageUploadOptions options) {
        APImageUpRequest request = new APImageUpRequest();
        if (fileData != null && fileData.length > 0) {
            request.fileData = fileData;
        } else if (!TextUtils.isEmpty(filePath)) {
            request.path = filePath;
        } else {
            MPMediaLogger.error(TAG, "try to upload image, but both image path and image data are empty.");
            return null;
        }
        if (callback != null) {
            // Finish and error events take their task from the response's getTaskStatus(), and the
            // exception passed to onError is not forwarded.
            request.callback = new APImageUploadCallback() {
                @Override
                public void onCompressSucc(Drawable drawable) {
                    callback.onCompress(drawable);
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel taskModel) {
                    callback.onStart(MPMediaTask.from(taskModel));
                }

                @Override
                public void onProcess(APMultimediaTaskModel taskModel, int progress) {
                    callback.onProgress(MPMediaTask.from(taskModel), progress);
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    callback.onFinish(MPMediaTask.from(apImageUploadRsp.getTaskStatus()), MPImageRes.from(apImageUploadRsp));
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    callback.onError(MPMediaTask.from(apImageUploadRsp.getTaskStatus()),
                            MPImageRes.from(apImageUploadRsp));
                }
            };
        }

        if (options != null) {
            request.option = options.toAPImageUploadOption();
            // A non-positive timeout leaves the request's own timeout unchanged.
            if (options.getTimeout() > 0) {
                request.setTimeout(options.getTimeout());
            }
        }
        return MPMediaTask.from(getService().uploadImage(request, null));
    }

    public MPMediaTask loadImage(String filePath, ImageView imageView, MPImageDownloadCallback callback,
                                 MPImageDisplayOptions options) {
        // Sets only the path, so loadType stays null and the MPImageReq overload takes its path
        // branch.
        MPImageReq req = new MPImageReq();
        req.setPath(filePath);
        return loadImage(req, imageView, callback, options);
    }

    public MPMediaTask loadImage(byte[] fileData, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        MPImageReq req = new MPImageReq();
        req.setBytes(fileData);
        return loadImage(req, imageView, callback, options);
    }

    public MPMediaTask loadImage(MPImageReq req, final ImageView imageView, final MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        APImageDownLoadCallback downloadCallback = null;
        if (callback != null) {
            downloadCallback = new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    callback.onFinish(MPMediaTask.from(apImageDownloadRsp.taskModel), MPImageRes.from(apImageDownloadRsp));
                }

                @Override
                public void onProcess(String taskId, int percent) {
                    callback.onProcess(percent);
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    callback.onError(MPMediaTask.from(apImageDownloadRsp.taskModel), MPImageRes.from(apImageDownloadRsp));
                }
            };
        }
        // A null options argument becomes a default built from an empty Builder: size -1, no
        // placeholder, scale type or plugin, and no memory cache.
        options = options == null ? new MPImageDisplayOptions.Builder().build() : options;

        APMultimediaTaskModel taskModel = null;
        MPImageReq.LoadType loadType = req.getLoadType();
        // The byte-array entry takes only placeholder, width and height from options; scale type,
        // plugin and cache setting reach the service only in the path branch, through
        // toDisplayImageOptions.
        if (loadType == MPImageReq.LoadType.BYTES) {
            byte[] fileData = req.getBytes();
            if (fileData == null || fileData.length == 0) {
                MPMediaLogger.error(TAG, "load type is bytes but byte data is empty.");
                return null;
            }
            taskModel = getService().loadImage(fileData, imageView, options.getPlaceholder(),
                    options.getWidth(), options.getHeight(), null, null, null);
        } else {
            String filePath = req.getPath();
            if (TextUtils.isEmpty(filePath)) {
                MPMediaLogger.error(TAG, "load type is " + loadType + ", but image path is empty.");
                return null;
            }
            if (loadType == MPImageReq.LoadType.RES_ID) {
                MPMediaLogger.error(TAG, "load type is RES_ID, should not call loadImage(), try loadDrawable() please.");
                return null;
            }
            // toDisplayImageOptions is given a null context, so no context is set on the display
            // options.
            taskModel = getService().loadImage(filePath, imageView, options.toDisplayImageOptions(null), downloadCallback, null);
        }

        // A null task model from the service is returned as null rather than wrapped.
        return taskModel == null ? null : MPMediaTask.from(taskModel);
    }

    /**
     * Removes by the request's current path, so a BYTES request uses whatever path was last
     * stored, which may be null.
     */
    public int deleteCache(MPImageReq req) {
        return getService().deleteCache(req.getPath());
    }
}
