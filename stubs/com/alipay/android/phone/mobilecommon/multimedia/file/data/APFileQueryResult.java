// Stand-in for com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult: a cache lookup result.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileQueryResult {
    public boolean success;
    public String path;

    @Override
    public String toString() {
        return "APFileQueryResult{success=" + success + ", path=" + path + "}";
    }
}
