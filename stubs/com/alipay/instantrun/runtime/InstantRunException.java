// Stand-in for com.alipay.instantrun.runtime.InstantRunException: a patch could not be added or loaded.
package com.alipay.instantrun.runtime;

public class InstantRunException extends RuntimeException {
    public InstantRunException(String message) {
        super(message);
    }

    public InstantRunException(String message, Throwable cause) {
        super(message, cause);
    }
}
