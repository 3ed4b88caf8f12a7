// Stand-in for com.mpaas.multimedia.adapter.api.file.MPFileRes (mPaaS multimedia public API): a file transfer's
// outcome as the caller sees it (null when the framework gave none).
package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public class MPFileRes {
    public static MPFileRes from(APFileDownloadRsp rsp) {
        return rsp == null ? null : new MPFileRes();
    }

    public static MPFileRes from(APFileUploadRsp rsp) {
        return rsp == null ? null : new MPFileRes();
    }
}
