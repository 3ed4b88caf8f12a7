// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp: a download's outcome.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileDownloadRsp {
    public int retCode;
    public String msg;
    public String savePath;

    @Override
    public String toString() {
        return "APFileDownloadRsp{retCode=" + retCode + ", msg=" + msg + ", savePath=" + savePath + "}";
    }
}
