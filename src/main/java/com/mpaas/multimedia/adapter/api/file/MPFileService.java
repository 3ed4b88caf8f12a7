/*
 * Exposes file upload and download as a process-wide singleton that forwards each request to an
 * APMFileService fetched lazily from NoAlipayFrameworkUtils. Requests arrive as MPFileReq and are
 * converted to the service's own request types. Task models and responses come back wrapped as
 * MPMediaTask and MPFileRes. Asynchronous calls adapt the caller's MP callback into the service's
 * callback interface, while the sync variants return the converted response directly. Instances
 * come only from getInstance, which runs init(context) once, when the singleton is first created.
 */
package com.mpaas.multimedia.adapter.api.file;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;

public class MPFileService extends MPMediaService {
    /**
     * Created once under the class lock; later getInstance calls ignore their context argument.
     */
    private static MPFileService INSTANCE;
    private APMFileService fileService;

    private MPFileService() {
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check do not
     * both construct an instance and call init twice.
     */
    public static MPFileService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MPFileService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MPFileService();
                    init(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Looks up the underlying service on first use rather than at construction, locking on the
     * class as getInstance does; later calls return the cached reference.
     */
    private APMFileService getService() {
        if (fileService == null) {
            synchronized (MPFileService.class) {
                if (fileService == null) {
                    fileService = NoAlipayFrameworkUtils.getMediaService(APMFileService.class);
                }
            }
        }
        return fileService;
    }

    /**
     * A null callback is passed through as null rather than wrapped, so the service runs the
     * upload without reporting events to the caller. Each event's task model is rewrapped through
     * MPMediaTask.from before it is handed on.
     */
    public MPMediaTask upload(MPFileReq req, final MPFileUploadCallback callback) {
        return MPMediaTask.from(getService().upLoad(req.toAPFileUploadReq(), callback == null ? null : new APFileUploadCallback() {
            @Override
            public void onUploadStart(APMultimediaTaskModel taskModel) {
                callback.onStart(MPMediaTask.from(taskModel));
            }

            @Override
            public void onUploadProgress(APMultimediaTaskModel taskModel, int totalProgress, long task, long totle) {
                // Only the overall progress value is forwarded; the two long counters are dropped.
                callback.onProgress(MPMediaTask.from(taskModel), totalProgress);
            }

            @Override
            public void onUploadFinished(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
                callback.onFinish(MPMediaTask.from(taskModel), MPFileRes.from(rsp));
            }

            @Override
            public void onUploadError(APMultimediaTaskModel taskModel, APFileUploadRsp rsp) {
                callback.onError(MPMediaTask.from(taskModel), MPFileRes.from(rsp));
            }
        }, null));
    }

    /**
     * Blocks until the service returns; the two extra arguments are left null, and the response is
     * converted straight to MPFileRes.
     */
    public MPFileRes uploadSync(MPFileReq req) {
        return MPFileRes.from(getService().upLoadSync(req.toAPFileUploadReq(), null, null));
    }

    public MPMediaTask download(MPFileReq req, final MPFileDownloadCallback callback) {
        return MPMediaTask.from(getService().downLoad(req.toAPFileDownloadReq(), callback == null ? null : new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel taskModel) {
                callback.onStart(MPMediaTask.from(taskModel));
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel taskModel, int totalProgress, long task, long totle) {
                callback.onProgress(MPMediaTask.from(taskModel), totalProgress);
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                callback.onFinish(MPMediaTask.from(taskModel), MPFileRes.from(rsp));

            }

            @Override
            public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                callback.onError(MPMediaTask.from(taskModel), MPFileRes.from(rsp));
            }

            // Batch progress is not forwarded, so callers see only per-task start, progress,
            // finish and error events.
            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int curIndex, int totalCount, long task, long totle) {
            }
        }, null));
    }

    public MPFileRes downloadSync(MPFileReq req) {
        return MPFileRes.from(getService().downLoadSync(req.toAPFileDownloadReq(), null, null));
    }

    /**
     * Cancels by task id; the id is passed to the service unchanged and nothing is returned to
     * signal whether a task matched.
     */
    public void cancelUpload(String taskId) {
        getService().cancelUp(taskId);
    }

    public void cancelDownload(String taskId) {
        getService().cancelLoad(taskId);
    }

    /**
     * Returns whatever the service reports for removing the cached copy of the file at this url.
     */
    public boolean deleteFileCache(String url) {
        return getService().deleteFileCache(url);
    }
}
