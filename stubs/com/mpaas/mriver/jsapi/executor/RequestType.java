// Stand-in for com.mpaas.mriver.jsapi.executor.RequestType (mPaaS mini-program JSAPI): kinds of picker request.
package com.mpaas.mriver.jsapi.executor;

public enum RequestType {
    CHOOSE_LOCATION
}
