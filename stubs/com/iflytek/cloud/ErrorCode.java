// Stand-in for com.iflytek.cloud.ErrorCode (iFlytek speech SDK, native): the result codes callers compare with.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** Reported when listening starts: this stand-in has no speech engine. */
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 1;

    private ErrorCode() {
    }
}
