// Stand-in for com.alipay.dexpatch.exception.DPException: a DexPatch step failed.
package com.alipay.dexpatch.exception;

public class DPException extends RuntimeException {
    public DPException(String message) {
        super(message);
    }

    public DPException(String message, Throwable cause) {
        super(message, cause);
    }
}
