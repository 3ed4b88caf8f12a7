/*
 * Downloads files by cloud id through the framework multimedia file service and looks them up in
 * its cache. downloadFile starts a download whose callbacks only write log lines, so a caller
 * learns of the result only by later calling isFileExist. isFileExist returns the cached file
 * path, or an empty string when the file is not cached. Both methods do nothing when the service
 * cannot be found.
 */
package com.alipay.mediaflow.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class FileDownloadUtils {

    private final static String TAG = "FileDownloadUtils";

    public static void downloadFile(String cloudId, String md5) {
        MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());


        // Without the service, no download starts and the caller is not told.
        if (fileService != null) {
            // The request carries the cloud id, the md5 and a fixed business type.
            APFileReq request = new APFileReq();
            request.setCloudId(cloudId);
            request.setBizType("mediapt_model");
            request.setMd5(md5);

            // Every callback only logs; nothing is returned or stored for the caller.
            APFileDownCallback apFileCloudListener = new APFileDownCallback() {
                @Override
                public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                    LogProxy.i(TAG, "onDownloadStart, apMultimediaTaskModel=" + apMultimediaTaskModel);
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long transferred, long total) {
                    LogProxy.d(TAG, "onDownloadProgress, progress="+progress+", transferred="+transferred+", total="+total);
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                    LogProxy.i(TAG, "onDownloadFinished, apFileDownloadRsp=" + apFileDownloadRsp);
                }

                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel task, int currentId, int totalNum, long tranferedSize, long totalSize) {

                }

                @Override
                public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                    LogProxy.e(TAG, "onDownloadFinished, apFileDownloadRsp=" + apFileDownloadRsp);
                }
            };

            // The outcome is reported only through the callback above.
            fileService.downLoad(request,apFileCloudListener, "mm-file");
        }
    }

    /**
     * Returns a path rather than a boolean: an empty string means not cached or no service. The
     * cache is queried by cloud id alone.
     */
    public static String isFileExist(String cloudId, String md5) {
        MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());

        if (fileService != null) {
            APFileQueryResult result = fileService.queryCacheFile(cloudId);
            LogProxy.d(TAG, "isFileExist, result=" + result);
            // A null result or a result without success also gives an empty string.
            if(result != null && result.success) {
                return result.path;
            }
        }

        return "";
    }

}
