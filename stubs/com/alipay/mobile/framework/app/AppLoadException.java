// Stand-in for the mPaaS framework's app-load failure.
package com.alipay.mobile.framework.app;

public class AppLoadException extends RuntimeException {
    public AppLoadException(String message) {
        super(message);
    }
}
