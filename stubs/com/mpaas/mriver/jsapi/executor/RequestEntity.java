// Stand-in for com.mpaas.mriver.jsapi.executor.RequestEntity (mPaaS mini-program JSAPI): a request in flight
// with its id and the callback for its answer.
package com.mpaas.mriver.jsapi.executor;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestEntity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final int id = IDS.incrementAndGet();
    private final RequestModel model;
    private final ResponseCallback callback;

    private RequestEntity(RequestModel model, ResponseCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    public static RequestEntity of(RequestModel model, ResponseCallback callback) {
        return new RequestEntity(model, callback);
    }

    public int getId() {
        return id;
    }

    public RequestModel getModel() {
        return model;
    }

    public ResponseCallback getCallback() {
        return callback;
    }
}
