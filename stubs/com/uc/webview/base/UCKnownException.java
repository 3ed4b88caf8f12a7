// Stand-in for com.uc.webview.base.UCKnownException (UC web kernel): an error the kernel knows by kind.
package com.uc.webview.base;

public class UCKnownException extends RuntimeException {
    public UCKnownException(String message) {
        super(message);
    }
}
