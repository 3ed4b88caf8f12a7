/*
 * Outcome of one processed invocation. Package code sets the return value, the throwable and the
 * blocking interceptor's name. Invoker status is read through the InterceptResult shared with the
 * chain.
 */
package com.alipay.dexaop;

public class InvokeResult {

    /**
     * 业务方法是否已经执行，如果未执行，说明被某个拦截器拦截。
     */
    public boolean isInvokerCalled() {
        return interceptResult.isInvokerCalled();
    }

    public boolean isInvokerThrewException() {
        return interceptResult.isInvokerThrewException();
    }

    public Throwable getInvokerException() {
        return interceptResult.getInvokerException();
    }

    /**
     * 如果 {@link #isInvokerCalled()} 是 {@code false}，说明被某个拦截器拦截，这里给出拦截器的类名。
     */
    public String getBlockedBy() {
        return mBlockedInterceptor;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public Object getReturnValue() {
        return mReturnValue;
    }

    /**
     * Rethrows only RuntimeException and Error. Checked throwables and null return normally, so
     * callers must still inspect getThrowable.
     */
    public void rethrowUncheckException() {
        if (mThrowable instanceof RuntimeException) {
            throw (RuntimeException) mThrowable;
        }

        if (mThrowable instanceof Error) {
            throw (Error) mThrowable;
        }
    }

    Object mReturnValue;
    Throwable mThrowable;
    /**
     * Filled by ErrorReporter.checkIntercepted when the interceptor at the recorded depth resolves
     * to an instance.
     */
    String mBlockedInterceptor;

    private final InterceptResult interceptResult;

    InvokeResult(InterceptResult interceptResult) {
        this.interceptResult = interceptResult;
    }
}
