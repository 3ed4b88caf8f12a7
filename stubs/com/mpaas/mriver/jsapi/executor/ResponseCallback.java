// Stand-in for com.mpaas.mriver.jsapi.executor.ResponseCallback (mPaaS mini-program JSAPI): gets a request's answer.
package com.mpaas.mriver.jsapi.executor;

public interface ResponseCallback {
    void onResponse(ResponseModel responseModel);
}
