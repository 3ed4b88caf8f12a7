// Stand-in for com.alibaba.ariver.resource.api.prepare.PrepareException (mini-program resources): why readying
// an app failed, with an error code.
package com.alibaba.ariver.resource.api.prepare;

public class PrepareException extends Exception {
    private final String code;
    private boolean needShowFail;

    public PrepareException(String code, String message) {
        super(message);
        this.code = code;
    }

    public PrepareException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setNeedShowFail(boolean needShowFail) {
        this.needShowFail = needShowFail;
    }
}
