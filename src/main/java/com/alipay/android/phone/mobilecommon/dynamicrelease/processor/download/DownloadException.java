/*
 * Unchecked exception for resource download failures; getMessage returns a message chosen at
 * construction when one was set, else the default message.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

public class DownloadException extends RuntimeException {

    public static final String MSG_TARGET_FILE_NOT_EXIST = "target file not exist";
    public static final String MSG_REACH_DIFF_MAX_SIZE = "reach diff max size";
    public static final String MSG_MISMATCH_NETWORK_TYPE = "mismatch network type";
    private String errorMsg;

    public DownloadException(String msg) {
        super(msg);
        errorMsg = msg;
    }

    /**
     * Keeps the message of the last throwable in the chain that still has a cause. For A("a")
     * caused by B("b") caused by C("c"), it keeps "b". With no cause the field stays null and
     * getMessage falls back to super.
     */
    public DownloadException(Throwable throwable) {
        super(throwable);
        Throwable tempThrowable = throwable;
        while (tempThrowable.getCause() != null) {
            errorMsg = tempThrowable.getMessage();
            tempThrowable = tempThrowable.getCause();
        }
    }

    @Override
    public String getMessage() {
        return errorMsg != null ? errorMsg : super.getMessage();
    }
}
