/*
 * Checked exception that carries an integer error code alongside a message; getErrorCode and
 * getErrorMessage return whichever values the chosen constructor stored, with code 0 when only a
 * message is given.
 */
package com.alipay.edge.face;

public class EdgeException extends Exception {
    private int mErrorCode;

    private String mErrorMessage;

    public EdgeException(String message) {
        super(message);
        mErrorCode = 0;
        mErrorMessage = message;
    }

    /**
     * Code-only form: the superclass message stays unset, so getMessage() gives null while
     * getErrorMessage() gives an empty string.
     */
    public EdgeException(int errorCode) {
        mErrorCode = errorCode;
        mErrorMessage = "";
    }

    public EdgeException(int errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

}
