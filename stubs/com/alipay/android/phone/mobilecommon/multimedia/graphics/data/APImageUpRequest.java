// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest (mPaaS
// multimedia): one image to upload, by path or bytes.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadOption;

public class APImageUpRequest {
    public String path;
    public byte[] fileData;
    public APImageUploadCallback callback;
    public APImageUploadOption option;
    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
