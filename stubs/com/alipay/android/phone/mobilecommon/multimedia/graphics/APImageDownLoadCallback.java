// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback (mPaaS
// multimedia): progress and outcome of an image load.
package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onProcess(String taskId, int percent);

    void onError(APImageDownloadRsp rsp, Exception e);
}
