// Stand-in for com.mpaas.multimedia.adapter.api.file.MPFileReq (mPaaS multimedia public API): a file transfer
// request, turned into the framework's request.
package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;

public class MPFileReq {
    public APFileReq toAPFileUploadReq() {
        return new APFileReq();
    }

    public APFileReq toAPFileDownloadReq() {
        return new APFileReq();
    }
}
