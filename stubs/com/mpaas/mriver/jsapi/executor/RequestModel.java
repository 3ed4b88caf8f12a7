// Stand-in for com.mpaas.mriver.jsapi.executor.RequestModel (mPaaS mini-program JSAPI): what a request asks for.
package com.mpaas.mriver.jsapi.executor;

public class RequestModel {
    private final RequestType type;

    public RequestModel(RequestType type) {
        this.type = type;
    }

    public RequestType getType() {
        return type;
    }
}
