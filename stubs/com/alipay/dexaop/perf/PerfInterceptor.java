// Stand-in for com.alipay.dexaop.perf.PerfInterceptor (DexAOP core): a perf interceptor; by default each
// interceptN just proceeds along the chain.
package com.alipay.dexaop.perf;

public class PerfInterceptor {
    public Object intercept0(PerfChain chain, Object target, int id) throws Throwable {
        return chain.proceed0(target, id);
    }

    public Object intercept1(PerfChain chain, Object target, Object arg0, int id) throws Throwable {
        return chain.proceed1(target, arg0, id);
    }

    public Object intercept2(PerfChain chain, Object target, Object arg0, Object arg1, int id) throws Throwable {
        return chain.proceed2(target, arg0, arg1, id);
    }

    public Object intercept3(PerfChain chain, Object target, Object arg0, Object arg1, Object arg2, int id)
            throws Throwable {
        return chain.proceed3(target, arg0, arg1, arg2, id);
    }

    public Object intercept4(PerfChain chain, Object target, Object arg0, Object arg1, Object arg2, Object arg3,
                             int id) throws Throwable {
        return chain.proceed4(target, arg0, arg1, arg2, arg3, id);
    }
}
