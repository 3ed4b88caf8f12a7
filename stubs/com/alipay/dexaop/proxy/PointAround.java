// Stand-in for com.alipay.dexaop.proxy.PointAround (DexAOP core): callbacks before and after an instrumented call.
package com.alipay.dexaop.proxy;

public interface PointAround<T> {
    void before(T instance, Object[] params);

    void after(T instance, Object result, Throwable throwable, Object[] params);
}
