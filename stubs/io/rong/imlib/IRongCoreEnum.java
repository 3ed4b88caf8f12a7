// Stand-in for io.rong.imlib.IRongCoreEnum (RongCloud IMLib): error codes of RongCoreClient calls.
package io.rong.imlib;

public interface IRongCoreEnum {
    enum CoreErrorCode {
        NOT_CONNECTED(30001, "IM is not connected"),
        NOT_FOUND(34002, "no such conversation");

        private final int value;
        private final String message;

        CoreErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
