/*
 * Adapts an old-style PointInterceptor into a chain step. intercept builds an Invoker from the
 * chain's method metadata and passes it to onMethodInvoke, together with the chain's instance and
 * params. When the old interceptor calls invokeMethod, control continues with chain.proceed(), and
 * the result is cast to R.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

/**
 * 将旧版 PointInterceptor 适配为 ChainInterceptor
 */
class ChainInterceptorCompat<I, R> implements ChainInterceptor<I, R> {

    final PointInterceptor<I> mPointInterceptor;

    public ChainInterceptorCompat(PointInterceptor<I> pointInterceptor) {
        mPointInterceptor = pointInterceptor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public R intercept(final Chain<I, R> chain) throws Throwable {
        return (R) mPointInterceptor.onMethodInvoke(chain.getInstance(), new PointInterceptor.Invoker<I>(
            chain.proxyMethodName(),
            chain.getParamTypes(),
            chain.getReturnType(),
            chain.getMethodKey()) {
            @Override
            public Object invokeMethod(I instance, Object... params) throws Throwable {
                // Copies element by element, so the chain keeps its own array object; the copy
                // length is the new array's length, so a shorter array leaves the trailing
                // original arguments in place.
                if (params != chain.getParams()) {
                    //地址不相等，说明对象已经被修改；
                    //为保证兼容性，对原参数对象重新赋值。
                    System.arraycopy(params, 0, chain.params, 0, params.length);
                }
                return chain.proceed();
            }
        }, chain.getParams());
    }

    PointInterceptor<I> getPointInterceptor() {
        return mPointInterceptor;
    }
}
