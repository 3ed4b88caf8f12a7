// Stand-in for com.mpaas.multimedia.adapter.api.image.MPImageRes (mPaaS multimedia public API): an image load's or
// upload's outcome as the caller sees it (null when the framework gave none).
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

public class MPImageRes {
    public static MPImageRes from(APImageDownloadRsp rsp) {
        return rsp == null ? null : new MPImageRes();
    }

    public static MPImageRes from(APImageUploadRsp rsp) {
        return rsp == null ? null : new MPImageRes();
    }
}
