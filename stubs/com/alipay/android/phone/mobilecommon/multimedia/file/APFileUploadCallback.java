// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback: progress of an upload.
package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public interface APFileUploadCallback {
    void onUploadStart(APMultimediaTaskModel task);

    void onUploadProgress(APMultimediaTaskModel task, int progress, long transferred, long total);

    void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp);

    void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp);
}
