// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback (mPaaS
// multimedia): compression, progress and outcome of an image upload.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

public interface APImageUploadCallback {
    void onCompressSucc(Drawable drawable);

    void onStartUpload(APMultimediaTaskModel task);

    void onProcess(APMultimediaTaskModel task, int progress);

    void onSuccess(APImageUploadRsp rsp);

    void onError(APImageUploadRsp rsp, Exception e);
}
