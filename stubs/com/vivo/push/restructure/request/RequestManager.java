// Stand-in for com.vivo.push.restructure.request.RequestManager (vivo push SDK): sends requests to the
// push service. There is no push service on this machine, so every request fails with 101 (not supported).
package com.vivo.push.restructure.request;

public final class RequestManager {
    public static final int CODE_NOT_SUPPORTED = 101;
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void submit(RequestTask<?> task) {
        task.fail(CODE_NOT_SUPPORTED);
    }
}
