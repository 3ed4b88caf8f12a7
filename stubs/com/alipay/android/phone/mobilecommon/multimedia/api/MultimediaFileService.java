// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService (mPaaS multimedia file
// service): the interface callers look up in the framework's service registry; no implementation is registered in
// this build, so callers find none.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;

public interface MultimediaFileService {
    void downLoad(APFileReq req, APFileDownCallback callback, String business);

    APFileQueryResult queryCacheFile(String cloudId);
}
