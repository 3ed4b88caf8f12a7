// Stand-in for com.mpaas.mriver.integration.app.PageBackInterceptor (mPaaS mini-program integration): holds the
// type of the back-key interceptors a page keeps.
package com.mpaas.mriver.integration.app;

public final class PageBackInterceptor {
    private PageBackInterceptor() {
    }

    /** An interceptor of a page's back key. */
    public interface Interceptor {
    }
}
