/*
 * Tracks one chain invocation: whether the invoker ran, what it threw, and the last interceptor
 * index reached. InterceptorChain.proceed writes these package-private fields.
 */
package com.alipay.dexaop;

public class InterceptResult {
    boolean invokerCalled = false;
    Throwable invokerException = null;
    int interceptorDepth = -1;

    public boolean isInvokerCalled() {
        return invokerCalled;
    }

    public boolean isInvokerThrewException() {
        return invokerException != null;
    }

    public Throwable getInvokerException() {
        return invokerException;
    }

    public int getInterceptorDepth() {
        return interceptorDepth;
    }
}
