// Stand-in for com.alipay.euler.andfix.exception.ReplaceException: an ART method replacement failed.
package com.alipay.euler.andfix.exception;

public class ReplaceException extends RuntimeException {
    public ReplaceException(String message) {
        super(message);
    }

    public ReplaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
