/*
 * Runs a list of interceptors in order and then the wrapped invoker, recording progress in the
 * InterceptResult of the shared ChainContext. Each call to proceed reads the next position from a
 * single list iterator and passes this chain to the interceptor there. Once the iterator is
 * exhausted, the invoker runs, and any exception it throws is stored before being rethrown.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

import java.util.List;
import java.util.ListIterator;

/**
 * 拦截器链
 */
public class InterceptorChain<I, R> extends Chain<I, R> {

    // 需要执行的拦截器链
    private final ListIterator<ChainInterceptor<I, R>> interceptorIterator;

    private final String methodName;

    public InterceptorChain(String methodName, I instance, Object[] params,
                            PointInterceptor.Invoker<I> invoker,
                            List<ChainInterceptor<I, R>> interceptors,
                            ChainContext chainContext) {
        super(params, invoker, instance, chainContext);
        this.methodName = methodName;
        this.interceptorIterator = interceptors.listIterator();
    }

    @Override
    public String proxyMethodName() {
        return this.methodName;
    }

    @Override
    public R proceed() throws Throwable {
        final InterceptResult interceptResult = mChainContext.mInterceptResult;
        // Depth is taken before advancing. If an interceptor returns without proceeding, it
        // therefore holds that interceptor's index, which ErrorReporter uses to name the blocker.
        // After the last interceptor, depth equals the list size.
        interceptResult.interceptorDepth = interceptorIterator.nextIndex();

        // 递归执行拦截器
        if (interceptorIterator.hasNext()) {
            return interceptorIterator.next().intercept(this);
        }

        // The flag is set before the call, so an invoker that throws still counts as called.
        interceptResult.invokerCalled = true;

        // 执行方法
        try {
            return (R) invoker.invokeMethod(instance, params);
        } catch (Throwable throwable) {
            // Storing the exception lets ErrorReporter tell an invoker failure apart from one
            // thrown by an interceptor.
            interceptResult.invokerException = throwable;
            throw throwable;
        }

    }
}
