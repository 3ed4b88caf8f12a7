// Stand-in for com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.VerifyException: a downloaded
// resource failed its check.
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
