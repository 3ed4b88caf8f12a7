// Stand-in for com.alipay.dexaop.perf.PerfChain (DexAOP core): the fixed-arity chain of perf interceptors around an
// instrumented call; proceedN hands on to the next interceptor or the original method.
package com.alipay.dexaop.perf;

public interface PerfChain {
    String proxyMethodName();

    String[] paramTypes();

    Object proceed0(Object target, int id) throws Throwable;

    Object proceed1(Object target, Object arg0, int id) throws Throwable;

    Object proceed2(Object target, Object arg0, Object arg1, int id) throws Throwable;

    Object proceed3(Object target, Object arg0, Object arg1, Object arg2, int id) throws Throwable;

    Object proceed4(Object target, Object arg0, Object arg1, Object arg2, Object arg3, int id) throws Throwable;
}
