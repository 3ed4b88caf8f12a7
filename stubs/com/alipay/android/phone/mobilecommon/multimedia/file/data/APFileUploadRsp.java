// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp: an upload's outcome.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileUploadRsp {
}
