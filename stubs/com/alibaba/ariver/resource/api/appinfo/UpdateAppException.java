// Stand-in for com.alibaba.ariver.resource.api.appinfo.UpdateAppException (mini-program container).
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends Exception {
    public UpdateAppException(String message) {
        super(message);
    }

    /** The server's error code; null here, as no server answered. */
    public String getCode() {
        return null;
    }

    public boolean isNeedShowError() {
        return false;
    }
}
