// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp (mPaaS
// multimedia): an image upload's outcome and its task.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageUploadRsp {
    private APMultimediaTaskModel taskStatus;

    public APMultimediaTaskModel getTaskStatus() {
        return taskStatus;
    }
}
