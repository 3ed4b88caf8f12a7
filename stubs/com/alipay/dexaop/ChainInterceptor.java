// Stand-in for com.alipay.dexaop.ChainInterceptor (DexAOP core): one link of an interceptor chain around an
// instrumented call.
package com.alipay.dexaop;

public interface ChainInterceptor<I, R> {
    R intercept(Chain<I, R> chain) throws Throwable;
}
