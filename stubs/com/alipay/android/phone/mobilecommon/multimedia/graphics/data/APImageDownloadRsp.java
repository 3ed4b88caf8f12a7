// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp (mPaaS
// multimedia): an image load's outcome.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

public class APImageDownloadRsp {
    public APMultimediaTaskModel taskModel;
}
