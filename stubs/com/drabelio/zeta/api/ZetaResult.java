// Stand-in for com.drabelio.zeta.api.ZetaResult (Zeta verification SDK): status ("SUCCESS", "CANCEL",
// "FAIL"), code and message of a session's outcome.
package com.drabelio.zeta.api;

public class ZetaResult {
    public String resultStatus;
    public int resultCode;
    public String resultMessage;

    public ZetaResult resultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
        return this;
    }

    public ZetaResult resultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public ZetaResult resultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
        return this;
    }
}
