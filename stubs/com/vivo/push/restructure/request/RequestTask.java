// Stand-in for com.vivo.push.restructure.request.RequestTask (vivo push SDK): one request to the push
// service, its encoder, its callback and its timeout.
package com.vivo.push.restructure.request;

public class RequestTask<T> {
    private final Object codec;
    private final Callback<T> callback;
    private final long timeoutMs;

    public RequestTask(Object codec, Callback<T> callback, long timeoutMs) {
        this.codec = codec;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    void fail(int code) {
        callback.onFail(code);
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int code);
    }
}
