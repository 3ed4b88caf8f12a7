// Stand-in for io.rong.imlib.IRongCoreEnum (RongCloud IMLib): error codes of RongCoreClient calls.
package io.rong.imlib;

public interface IRongCoreEnum {
    /**
     * The SDK's codes also carry a numeric value (getValue).
     */
    enum CoreErrorCode {
        NOT_CONNECTED("IM is not connected"),
        NOT_FOUND("no such conversation"),
        FILE_SAVED_FAILED("file save failed"),
        UNKNOWN("unknown error");

        private final String message;

        CoreErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
