// Stand-in for com.drabelio.zeta.zface.ui.ZetaErrorCode (Zeta verification SDK, face UI API): why the UI
// adapter ends the face session, with the result code each stands for (see ErrorCode).
package com.drabelio.zeta.zface.ui;

public enum ZetaErrorCode {
    EXIT_BY_CLICK_BACK(21000), EXIT_BY_INTERRUPT(22000), EXIT_BY_TIMEOUT(23000), EXIT_BY_PERMISSION_FAIL(24000), EXIT_BY_LIMIT(32004);

    private final int errorCode;

    ZetaErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
